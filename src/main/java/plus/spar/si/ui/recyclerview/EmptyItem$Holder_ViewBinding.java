/*
 * Assigns EmptyItem.Holder's single spacer view from the row by id and fails at construction if
 * the layout lacks it. unbind nulls the field, and a second unbind throws IllegalStateException.
 */
package plus.spar.si.ui.recyclerview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class EmptyItem$Holder_ViewBinding implements Unbinder {
  private EmptyItem.Holder target;

  @UiThread
  public EmptyItem$Holder_ViewBinding(EmptyItem.Holder target, View source) {
    this.target = target;

    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyItem.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
  }
}
