/*
 * Fills the favourites item holder's view fields from the row view. The background, title and date
 * views are required and throw if missing. The preferential stub and layout may each be absent and
 * are then left null. unbind nulls every field and throws on a second call.
 */
package plus.spar.si.ui.myfavourites;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RoundishNetworkImageView;
import plus.spar.si.ui.controls.SparTextView;

public class MyFavouritesBaseItem$Holder_ViewBinding implements Unbinder {
  private MyFavouritesBaseItem.Holder target;

  @UiThread
  public MyFavouritesBaseItem$Holder_ViewBinding(MyFavouritesBaseItem.Holder target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBackground'", RoundishNetworkImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SparTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", SparTextView.class);
    // A ViewStub leaves the hierarchy once it is inflated, so this lookup may find nothing.
    target.preferentialLayoutStub = Utils.findOptionalViewAsType(source, R.id.preferential_layout_stub, "field 'preferentialLayoutStub'", ViewStub.class);
    // A plain lookup, null while the stub has not been inflated.
    target.preferentialLayout = source.findViewById(R.id.preferential_layout);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavouritesBaseItem.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.preferentialLayoutStub = null;
    target.preferentialLayout = null;
  }
}
