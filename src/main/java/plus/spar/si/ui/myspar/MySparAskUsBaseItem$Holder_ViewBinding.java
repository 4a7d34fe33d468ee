/*
 * Fills a feedback row holder's date and message text views from its item view, failing if either
 * id is missing or is not a SparTextView. unbind clears both fields once and throws on a second
 * call.
 */
package plus.spar.si.ui.myspar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class MySparAskUsBaseItem$Holder_ViewBinding implements Unbinder {
  private MySparAskUsBaseItem.Holder target;

  @UiThread
  public MySparAskUsBaseItem$Holder_ViewBinding(MySparAskUsBaseItem.Holder target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_message_date, "field 'tvDate'", SparTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", SparTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first so the fields can still be cleared after this.target is nulled.
    MySparAskUsBaseItem.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvMessage = null;
  }
}
