/*
 * Connects PromoPopupFragment's four view fields to views in its layout and clears them again. The
 * constructor runs the base-class binding first and then looks up each view by id. The field name
 * is passed so that the error raised for a missing view, or one of the wrong type, names the
 * field.
 */
package plus.spar.si.ui.promo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparButton;

public class PromoPopupFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PromoPopupFragment target;

  @UiThread
  public PromoPopupFragment_ViewBinding(PromoPopupFragment target, View source) {
    super(target, source);

    this.target = target;

    target.ivPromo = Utils.findRequiredViewAsType(source, R.id.iv_promo, "field 'ivPromo'", NetworkImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.btnOpenUrl = Utils.findRequiredViewAsType(source, R.id.btn_url, "field 'btnOpenUrl'", SparButton.class);
  }

  @Override
  public void unbind() {
    PromoPopupFragment target = this.target;
    // Unbinding twice throws; the base-class bindings are cleared last, through super.unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPromo = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.btnOpenUrl = null;

    super.unbind();
  }
}
