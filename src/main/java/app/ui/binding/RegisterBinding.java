/*
 * Binds a form held in a SparScrollView root with a SparButton, two SparEditText fields, a plain
 * View and a SparTextView. inflate creates the tree from its layout resource and passes the root
 * to bind. bind resolves the five children by id in field order and returns the holder, or throws
 * NullPointerException naming the first id it could not resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparScrollView;
import plus.spar.si.ui.controls.SparTextView;

public final class RegisterBinding implements ViewBinding {
  @NonNull
  private final SparScrollView rootView;

  @NonNull
  public final SparButton btnRegister;

  @NonNull
  public final SparEditText etCardNumber;

  @NonNull
  public final SparEditText etDob;

  /**
   * Held as a plain View, so the view under focus_fix may be of any class. This class only keeps
   * the reference and gives it no behaviour.
   */
  @NonNull
  public final View focusFix;

  @NonNull
  public final SparTextView tvRegError;

  private RegisterBinding(@NonNull SparScrollView rootView, @NonNull SparButton btnRegister,
      @NonNull SparEditText etCardNumber, @NonNull SparEditText etDob, @NonNull View focusFix,
      @NonNull SparTextView tvRegError) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.etCardNumber = etCardNumber;
    this.etDob = etDob;
    this.focusFix = focusFix;
    this.tvRegError = tvRegError;
  }

  @Override
  @NonNull
  public SparScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. Adding the view to parent happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_spar_ss_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Suppose btn_register, et_card_number and et_dob are found but focus_fix is missing. Then id
    // equals R.id.focus_fix at the break, and the exception message carries that resource name.
    missingId: {
      id = R.id.btn_register;
      SparButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.et_card_number;
      SparEditText etCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCardNumber == null) {
        break missingId;
      }

      id = R.id.et_dob;
      SparEditText etDob = ViewBindings.findChildViewById(rootView, id);
      if (etDob == null) {
        break missingId;
      }

      id = R.id.focus_fix;
      View focusFix = ViewBindings.findChildViewById(rootView, id);
      if (focusFix == null) {
        break missingId;
      }

      id = R.id.tv_reg_error;
      SparTextView tvRegError = ViewBindings.findChildViewById(rootView, id);
      if (tvRegError == null) {
        break missingId;
      }

      return new RegisterBinding((SparScrollView) rootView, btnRegister, etCardNumber, etDob,
          focusFix, tvRegError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
