/*
 * Wraps an already inflated layout whose top view is a LinearLayout holding one required button.
 * bind finds the button and either returns the wrapper or throws naming the missing id; no inflate
 * method is offered.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;

public final class ConnectButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SparButton connectButton;

  private ConnectButtonBinding(@NonNull LinearLayout rootView, @NonNull SparButton connectButton) {
    this.rootView = rootView;
    this.connectButton = connectButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectButtonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_connect;
      SparButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      // The cast assumes the top view is a LinearLayout; any other type fails with
      // ClassCastException even though the button was found.
      return new ConnectButtonBinding((LinearLayout) rootView, connectButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
