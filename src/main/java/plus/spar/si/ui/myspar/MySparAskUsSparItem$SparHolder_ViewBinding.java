/*
 * Binds the GDPR text and the accept button of the answer holder on top of the views bound by the
 * base holder binding, and clears them again on unbind.
 */
package plus.spar.si.ui.myspar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;

public class MySparAskUsSparItem$SparHolder_ViewBinding extends MySparAskUsBaseItem$Holder_ViewBinding {
  private MySparAskUsSparItem.SparHolder target;

  @UiThread
  public MySparAskUsSparItem$SparHolder_ViewBinding(MySparAskUsSparItem.SparHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvGdpr = Utils.findRequiredViewAsType(source, R.id.tv_gdpr, "field 'tvGdpr'", TextView.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", SparButton.class);
  }

  @Override
  public void unbind() {
    MySparAskUsSparItem.SparHolder target = this.target;
    // A second unbind fails here, because the first one nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGdpr = null;
    target.btnAccept = null;

    // The base binding is unbound last, after this class has cleared its own two fields.
    super.unbind();
  }
}
