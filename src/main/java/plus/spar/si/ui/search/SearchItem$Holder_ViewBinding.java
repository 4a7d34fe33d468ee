/*
 * Connects SearchItem.Holder's name field to the row's tv_name view and drops the reference on
 * unbind.
 */
package plus.spar.si.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class SearchItem$Holder_ViewBinding implements Unbinder {
  private SearchItem.Holder target;

  @UiThread
  public SearchItem$Holder_ViewBinding(SearchItem.Holder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItem.Holder target = this.target;
    // Because target is cleared below, a repeated unbind reaches this null check and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
