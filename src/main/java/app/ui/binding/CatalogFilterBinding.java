/*
 * Holds the two switches of the activity_catalog_filter layout under a LinearLayout root. The
 * one-argument inflate delegates with no parent and no attach. The three-argument form inflates,
 * optionally attaches, then calls bind, which finds both switches below the root or throws naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparSwitch;

public final class CatalogFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SparSwitch expiredSwitch;

  @NonNull
  public final SparSwitch loyaltySwitch;

  private CatalogFilterBinding(@NonNull LinearLayout root, @NonNull SparSwitch expiredSwitch,
      @NonNull SparSwitch loyaltySwitch) {
    this.root = root;
    this.expiredSwitch = expiredSwitch;
    this.loyaltySwitch = loyaltySwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With a null parent the inflater has no parent to derive the root's layout params from; the
   * null is never dereferenced because attachToParent is false.
   */
  @NonNull
  public static CatalogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_catalog_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks _expired_switch before _loyalty_switch, so if both are missing the message names
    // _expired_switch.
    missingId: {
      id = R.id._expired_switch;
      SparSwitch expiredSwitch = ViewBindings.findChildViewById(rootView, id);
      if (expiredSwitch == null) {
        break missingId;
      }

      id = R.id._loyalty_switch;
      SparSwitch loyaltySwitch = ViewBindings.findChildViewById(rootView, id);
      if (loyaltySwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new CatalogFilterBinding((LinearLayout) rootView, expiredSwitch, loyaltySwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
