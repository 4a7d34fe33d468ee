/*
 * Binds the initials text, the receipt divider and the receipt container of the question holder on
 * top of the base holder binding, and nulls them on unbind.
 */
package plus.spar.si.ui.myspar;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class MySparAskUsUserItem$UserHolder_ViewBinding extends MySparAskUsBaseItem$Holder_ViewBinding {
  private MySparAskUsUserItem.UserHolder target;

  @UiThread
  public MySparAskUsUserItem$UserHolder_ViewBinding(MySparAskUsUserItem.UserHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvInitials = Utils.findRequiredViewAsType(source, R.id.tv_full_name_initials, "field 'tvInitials'", SparTextView.class);
    // The divider and container are bound as plain Views, since only their visibility and click
    // listener are used.
    target.divider = Utils.findRequiredView(source, R.id.receipt_divider, "field 'divider'");
    target.receiptContainer = Utils.findRequiredView(source, R.id.cl_receipt, "field 'receiptContainer'");
  }

  @Override
  public void unbind() {
    MySparAskUsUserItem.UserHolder target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInitials = null;
    target.divider = null;
    target.receiptContainer = null;

    // The base binding is released after this class's own fields.
    super.unbind();
  }
}
