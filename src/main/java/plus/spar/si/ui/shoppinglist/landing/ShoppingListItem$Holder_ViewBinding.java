/*
 * Looks up each view of a shopping-list row by resource id and stores it in the matching field of
 * the holder, then clears those fields again on unbind. Every lookup is a required one, so a
 * layout that lacks any of these ids makes the constructor throw instead of leaving a null field.
 */
package plus.spar.si.ui.shoppinglist.landing;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class ShoppingListItem$Holder_ViewBinding implements Unbinder {
  /**
   * Holder currently bound; null after unbind, which is how a repeated unbind is detected.
   */
  private ShoppingListItem.Holder target;

  @UiThread
  public ShoppingListItem$Holder_ViewBinding(ShoppingListItem.Holder target, View source) {
    this.target = target;

    target.containerItem = Utils.findRequiredView(source, R.id.container_item, "field 'containerItem'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.imgCheckmark = Utils.findRequiredView(source, R.id.img_checkmark, "field 'imgCheckmark'");
    target.containerShareCircles = Utils.findRequiredView(source, R.id.container_share_circles, "field 'containerShareCircles'");
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvShareCircle1 = Utils.findRequiredViewAsType(source, R.id.tv_share_circle_1, "field 'tvShareCircle1'", TextView.class);
    target.tvShareCircle2 = Utils.findRequiredViewAsType(source, R.id.tv_share_circle_2, "field 'tvShareCircle2'", TextView.class);
    target.tvShareCircle3 = Utils.findRequiredViewAsType(source, R.id.tv_share_circle_3, "field 'tvShareCircle3'", TextView.class);
    // Only the uninflated stub is bound here; the holder inflates it later and nulls this field
    // itself.
    target.containerAcceptShareStub = Utils.findRequiredViewAsType(source, R.id.container_accept_share_stub, "field 'containerAcceptShareStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListItem.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that a second call fails at the guard above instead of running
    // again.
    this.target = null;

    target.containerItem = null;
    target.tvName = null;
    target.tvDescription = null;
    target.imgCheckmark = null;
    target.containerShareCircles = null;
    target.tvShare = null;
    target.tvShareCircle1 = null;
    target.tvShareCircle2 = null;
    target.tvShareCircle3 = null;
    target.containerAcceptShareStub = null;
  }
}
