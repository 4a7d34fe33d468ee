/*
 * Connects the catalog fragment's three view fields to views found by id in the inflated layout,
 * and nulls them again on unbind. The base fragment binding handles the rest in both directions.
 */
package plus.spar.si.ui.myfavourites;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.NavigationToast;

public class MyFavouritesCatalogFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MyFavouritesCatalogFragment target;

  @UiThread
  public MyFavouritesCatalogFragment_ViewBinding(MyFavouritesCatalogFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the layout has no view with that id, so all three ids must exist
    // in the fragment's layout.
    target.topCategoryContainer = Utils.findRequiredView(source, R.id.top_category, "field 'topCategoryContainer'");
    target.tvTopCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tvTopCategoryTitle'", TextView.class);
    target.navigationToast = Utils.findRequiredViewAsType(source, R.id.navigation_toast, "field 'navigationToast'", NavigationToast.class);
  }

  @Override
  public void unbind() {
    MyFavouritesCatalogFragment target = this.target;
    // The binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topCategoryContainer = null;
    target.tvTopCategoryTitle = null;
    target.navigationToast = null;

    super.unbind();
  }
}
