package plus.spar.si.ui.catalog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * Base binding of the animated holders; BaseAnimationViewHolder binds no views of its own.
 */
public class BaseAnimationViewHolder_ViewBinding implements Unbinder {
  private BaseAnimationViewHolder target;

  @UiThread
  public BaseAnimationViewHolder_ViewBinding(BaseAnimationViewHolder target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
