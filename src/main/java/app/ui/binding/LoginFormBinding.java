/*
 * Binds a login form with a ConstraintLayout root: a copy control, forgot and register text views,
 * a login button, a card container, a password field and four more text views. Only bind exists,
 * so the form must already be inflated before binding. bind resolves ten children by id in the
 * same order as the fields. It returns a binding holding all of them or throws naming the first id
 * it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RatioFrameLayout;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparTextView;

public final class LoginFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a RatioFrameLayout though its id is btn_copy. findChildViewById returns an unchecked
   * generic type, so a view of another class under that id fails with ClassCastException at the
   * assignment in bind rather than at the lookup.
   */
  @NonNull
  public final RatioFrameLayout btnCopy;

  @NonNull
  public final SparTextView btnForgot;

  @NonNull
  public final SparButton btnLogin;

  @NonNull
  public final SparTextView btnRegister;

  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final SparEditText etSsPassword;

  @NonNull
  public final SparTextView tvAccount;

  @NonNull
  public final SparTextView tvCardNumber;

  @NonNull
  public final SparTextView tvSsError;

  @NonNull
  public final SparTextView tvTitle;

  private LoginFormBinding(@NonNull ConstraintLayout rootView, @NonNull RatioFrameLayout btnCopy,
      @NonNull SparTextView btnForgot, @NonNull SparButton btnLogin,
      @NonNull SparTextView btnRegister, @NonNull FrameLayout cardContainer,
      @NonNull SparEditText etSsPassword, @NonNull SparTextView tvAccount,
      @NonNull SparTextView tvCardNumber, @NonNull SparTextView tvSsError,
      @NonNull SparTextView tvTitle) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnForgot = btnForgot;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.cardContainer = cardContainer;
    this.etSsPassword = etSsPassword;
    this.tvAccount = tvAccount;
    this.tvCardNumber = tvCardNumber;
    this.tvSsError = tvSsError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_copy;
      RatioFrameLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_forgot;
      SparTextView btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.btn_login;
      SparButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      SparTextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.card_container;
      FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.et_ss_password;
      SparEditText etSsPassword = ViewBindings.findChildViewById(rootView, id);
      if (etSsPassword == null) {
        break missingId;
      }

      id = R.id.tv_account;
      SparTextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_card_number;
      SparTextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_ss_error;
      SparTextView tvSsError = ViewBindings.findChildViewById(rootView, id);
      if (tvSsError == null) {
        break missingId;
      }

      // tv_title is also used by another layout in this package, but findChildViewById searches
      // only below the given root, so the lookup stays within this form.
      id = R.id.tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Constructed only after all ten lookups succeed. The root cast comes last, so a root that
      // is not a ConstraintLayout is detected only when every child is present.
      return new LoginFormBinding((ConstraintLayout) rootView, btnCopy, btnForgot, btnLogin,
          btnRegister, cardContainer, etSsPassword, tvAccount, tvCardNumber, tvSsError, tvTitle);
    }
    // Example: if tv_ss_error is absent, the first eight lookups pass, id is left as
    // R.id.tv_ss_error and the exception message carries that id's full resource name. tv_title is
    // never checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
