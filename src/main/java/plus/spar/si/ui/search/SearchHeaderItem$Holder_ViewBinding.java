/*
 * Fills SearchHeaderItem.Holder's title view from the row view and clears it again on unbind.
 */
package plus.spar.si.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class SearchHeaderItem$Holder_ViewBinding implements Unbinder {
  private SearchHeaderItem.Holder target;

  @UiThread
  public SearchHeaderItem$Holder_ViewBinding(SearchHeaderItem.Holder target, View source) {
    this.target = target;

    // The lookup throws if the row view has no tv_title or if it is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHeaderItem.Holder target = this.target;
    // The target is nulled on the first unbind, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
