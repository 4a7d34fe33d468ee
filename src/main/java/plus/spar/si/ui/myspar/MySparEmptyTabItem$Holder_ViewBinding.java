/*
 * Binds the title and description views of the empty-tab holder and clears them on unbind. It has
 * no base binding, so unbind has nothing further to release.
 */
package plus.spar.si.ui.myspar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class MySparEmptyTabItem$Holder_ViewBinding implements Unbinder {
  private MySparEmptyTabItem.Holder target;

  @UiThread
  public MySparEmptyTabItem$Holder_ViewBinding(MySparEmptyTabItem.Holder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySparEmptyTabItem.Holder target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
  }
}
