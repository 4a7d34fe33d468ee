/*
 * Binds the header container to the activated favourites fragment after the base binding, and
 * clears it on unbind, which throws if called twice, before the base unbind.
 */
package plus.spar.si.ui.myfavourites;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class MyFavouritesActivatedFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MyFavouritesActivatedFragment target;

  @UiThread
  public MyFavouritesActivatedFragment_ViewBinding(MyFavouritesActivatedFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.headerContainer = Utils.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
  }

  @Override
  public void unbind() {
    MyFavouritesActivatedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerContainer = null;

    super.unbind();
  }
}
