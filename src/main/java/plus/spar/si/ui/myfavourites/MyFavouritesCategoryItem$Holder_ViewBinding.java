/*
 * Sets the category heading holder's root and title fields from views found by id, and nulls them
 * on unbind so the holder no longer points at them.
 */
package plus.spar.si.ui.myfavourites;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class MyFavouritesCategoryItem$Holder_ViewBinding implements Unbinder {
  private MyFavouritesCategoryItem.Holder target;

  @UiThread
  public MyFavouritesCategoryItem$Holder_ViewBinding(MyFavouritesCategoryItem.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws if the item layout lacks the id, so both ids must exist in it.
    target.root = Utils.findRequiredView(source, R.id.top_category_root, "field 'root'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tvTitle'", SparTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavouritesCategoryItem.Holder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.tvTitle = null;
  }
}
