/*
 * Binds the views of a location list row's layout into the fields of LocationItem.Holder, and
 * clears them again on unbind. The constructor looks up each view by id in the given source view
 * and assigns it to the holder. unbind nulls the same fields, so the two lists must stay in step
 * when a field is added or removed.
 */
package plus.spar.si.ui.landing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class LocationItem$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; set to null by unbind, which marks the bindings as
   * cleared.
   */
  private LocationItem.Holder target;

  @UiThread
  public LocationItem$Holder_ViewBinding(LocationItem.Holder target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source, so the layout must contain every
    // id below; the quoted string names the field in that error.
    target.containerOpenUntil = Utils.findRequiredView(source, R.id.container_open_until, "field 'containerOpenUntil'");
    target.containerBtnAllow = Utils.findRequiredView(source, R.id.container_btn_allow, "field 'containerBtnAllow'");
    target.containerDistance = Utils.findRequiredView(source, R.id.container_distance, "field 'containerDistance'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SparTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", SparTextView.class);
    target.tvOpenUntilLabel = Utils.findRequiredViewAsType(source, R.id.tv_open_until_label, "field 'tvOpenUntilLabel'", SparTextView.class);
    target.tvOpenUntilValue = Utils.findRequiredViewAsType(source, R.id.tv_open_until_value, "field 'tvOpenUntilValue'", SparTextView.class);
    target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tv_closed, "field 'tvClosed'", SparTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", SparTextView.class);
    target.tvPreciseDescription = Utils.findRequiredViewAsType(source, R.id.tv_precise_description, "field 'tvPreciseDescription'", TextView.class);
    // The btnPrecise field is bound to the tv_precise_button id, which is the same id
    // LocationItem.onClick checks for the precise button.
    target.btnPrecise = Utils.findRequiredView(source, R.id.tv_precise_button, "field 'btnPrecise'");
    target.btnAllow = Utils.findRequiredView(source, R.id.btn_allow, "field 'btnAllow'");
    target.ivPin = Utils.findRequiredViewAsType(source, R.id.iv_pin, "field 'ivPin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationItem.Holder target = this.target;
    // A second unbind call fails here instead of nulling an already cleared holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerOpenUntil = null;
    target.containerBtnAllow = null;
    target.containerDistance = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvOpenUntilLabel = null;
    target.tvOpenUntilValue = null;
    target.tvClosed = null;
    target.tvDistance = null;
    target.tvPreciseDescription = null;
    target.btnPrecise = null;
    target.btnAllow = null;
    target.ivPin = null;
  }
}
