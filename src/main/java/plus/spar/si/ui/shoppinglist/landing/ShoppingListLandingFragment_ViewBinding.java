/*
 * ButterKnife binding that fills the fragment's containerContent and stubNoContent from the
 * inflated view and sets both to null on unbind. The required-view lookups fail when an id is
 * absent.
 */
package plus.spar.si.ui.shoppinglist.landing;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class ShoppingListLandingFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ShoppingListLandingFragment target;

  @UiThread
  public ShoppingListLandingFragment_ViewBinding(ShoppingListLandingFragment target, View source) {
    super(target, source);

    this.target = target;

    target.containerContent = Utils.findRequiredView(source, R.id.swipe_refresh_layout, "field 'containerContent'");
    target.stubNoContent = Utils.findRequiredViewAsType(source, R.id.stub_no_content, "field 'stubNoContent'", ViewStub.class);
  }

  @Override
  public void unbind() {
    ShoppingListLandingFragment target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerContent = null;
    target.stubNoContent = null;

    super.unbind();
  }
}
