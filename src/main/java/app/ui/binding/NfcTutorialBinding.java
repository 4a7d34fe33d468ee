/*
 * Binds a tutorial layout rooted in a ConstraintLayout that holds a button and an info text view.
 * bind finds both among the root's descendants and builds the binding, or throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public final class NfcTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SparButton btnShowNfcTutorial;

  @NonNull
  public final SparTextView info;

  private NfcTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull SparButton btnShowNfcTutorial, @NonNull SparTextView info) {
    this.rootView = rootView;
    this.btnShowNfcTutorial = btnShowNfcTutorial;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_show_nfc_tutorial;
      SparButton btnShowNfcTutorial = ViewBindings.findChildViewById(rootView, id);
      if (btnShowNfcTutorial == null) {
        break missingId;
      }

      // The field is named info but its id is tv_info, so a failure here reports tv_info in the
      // message.
      id = R.id.tv_info;
      SparTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The root is cast only after both lookups, so a root that is not a ConstraintLayout fails
      // with ClassCastException.
      return new NfcTutorialBinding((ConstraintLayout) rootView, btnShowNfcTutorial, info);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
