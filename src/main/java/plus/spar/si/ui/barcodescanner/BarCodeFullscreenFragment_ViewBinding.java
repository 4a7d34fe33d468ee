/*
 * Fills BarCodeFullscreenFragment's view fields from the inflated view at construction and sets
 * them back to null on unbind, before the base binding unbinds its own fields.
 */
package plus.spar.si.ui.barcodescanner;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class BarCodeFullscreenFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BarCodeFullscreenFragment target;

  @UiThread
  public BarCodeFullscreenFragment_ViewBinding(BarCodeFullscreenFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the view is missing from the layout or has another type.
    target.imgBarCode = Utils.findRequiredViewAsType(source, R.id.img_bar_code, "field 'imgBarCode'", BarCodeImageView.class);
    target.tvBarCode = Utils.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'tvBarCode'", TextView.class);
  }

  @Override
  public void unbind() {
    BarCodeFullscreenFragment target = this.target;
    // Target is set to null on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBarCode = null;
    target.tvBarCode = null;

    super.unbind();
  }
}
