/*
 * Binds the views of a new-version card. bind finds the update button, the image, the description
 * and the title under a root that must be a MaterialCardView. It then keeps them together, so
 * callers can set text and click handling without lookups. A missing child stops bind with a
 * NullPointerException that names the id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public final class NewVersionBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so getRoot() returns the card type without callers casting it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final SparButton btnUpdate;

  @NonNull
  public final ImageView ivNewVersion;

  @NonNull
  public final SparTextView tvDescription;

  @NonNull
  public final SparTextView tvTitle;

  private NewVersionBinding(@NonNull MaterialCardView rootView, @NonNull SparButton btnUpdate,
      @NonNull ImageView ivNewVersion, @NonNull SparTextView tvDescription,
      @NonNull SparTextView tvTitle) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ivNewVersion = ivNewVersion;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Children are looked up in the order update button, image, description, title. The first one
   * that cannot be found ends the search, and later ids are never tried.
   */
  @NonNull
  public static NewVersionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_update;
      SparButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.iv_new_version;
      ImageView ivNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_description;
      SparTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only after all four children were found. A root that is not a
      // MaterialCardView fails here with ClassCastException instead of the missing-view error.
      return new NewVersionBinding((MaterialCardView) rootView, btnUpdate, ivNewVersion,
          tvDescription, tvTitle);
    }
    // id still holds the failing lookup. If btn_update resolves but iv_new_version does not, the
    // message carries the resource name of iv_new_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
