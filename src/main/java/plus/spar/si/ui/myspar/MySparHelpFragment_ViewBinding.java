/*
 * Connects MySparHelpFragment to its inflated layout. The constructor looks up the required
 * activate button and sends its clicks to onActivateClick. unbind removes that listener and drops
 * both references. unbind may run only once, because a second call finds target null and throws.
 */
package plus.spar.si.ui.myspar;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class MySparHelpFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MySparHelpFragment target;

  private View viewActivate;

  @UiThread
  public MySparHelpFragment_ViewBinding(final MySparHelpFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_activate, "method 'onActivateClick'");
    viewActivate = view;
    // The debouncing listener ignores a repeat click that arrives before the next frame, so a
    // quick double tap calls onActivateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivateClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the already-unbound marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewActivate.setOnClickListener(null);
    viewActivate = null;

    super.unbind();
  }
}
