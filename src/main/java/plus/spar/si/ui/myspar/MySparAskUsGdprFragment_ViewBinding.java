/*
 * Binds the notice text view to tvGdpr and routes taps on the accept button, through a debouncing
 * listener, to onAcceptClicked. The button view is kept only so unbind can remove its listener.
 * unbind clears the field, throws if run twice and then lets BaseFragment_ViewBinding release what
 * it bound.
 */
package plus.spar.si.ui.myspar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class MySparAskUsGdprFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MySparAskUsGdprFragment target;

  private View viewAccept;

  @UiThread
  public MySparAskUsGdprFragment_ViewBinding(final MySparAskUsGdprFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with a message naming tvGdpr if the id is missing or the view is not a TextView.
    target.tvGdpr = Utils.findRequiredViewAsType(source, R.id.tv_gdpr, "field 'tvGdpr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onAcceptClicked'");
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MySparAskUsGdprFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGdpr = null;

    viewAccept.setOnClickListener(null);
    viewAccept = null;

    super.unbind();
  }
}
