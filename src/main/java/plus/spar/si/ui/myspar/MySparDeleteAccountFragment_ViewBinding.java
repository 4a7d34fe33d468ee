/*
 * Binds the delete button of the account deletion screen to its field and to its click handler,
 * and detaches both on unbind.
 */
package plus.spar.si.ui.myspar;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparButton;

public class MySparDeleteAccountFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MySparDeleteAccountFragment target;

  private View deleteAccountView;

  @UiThread
  public MySparDeleteAccountFragment_ViewBinding(final MySparDeleteAccountFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click method, and it throws if the layout lacks the
    // id.
    view = Utils.findRequiredView(source, R.id.btn_delete_account_confirmation, "field 'btnDeleteAccount' and method 'onDeleteAccountClicked'");
    target.btnDeleteAccount = Utils.castView(view, R.id.btn_delete_account_confirmation, "field 'btnDeleteAccount'", SparButton.class);
    // Kept so unbind can remove the click listener later.
    deleteAccountView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so the
    // dialog is not opened twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAccountClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MySparDeleteAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDeleteAccount = null;

    // Removing the listener stops the view from holding on to the fragment after unbind.
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;

    super.unbind();
  }
}
