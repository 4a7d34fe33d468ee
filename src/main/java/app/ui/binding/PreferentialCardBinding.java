/*
 * Binds a card whose MaterialCardView root also fills the cardView field and holds a background
 * ConstraintLayout, an image view and a ViewStub. Only bind is provided. It resolves three
 * children by id and throws naming the first one it cannot find, so a returned binding has every
 * field set.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RoundishNetworkImageView;

public final class PreferentialCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout bgContainer;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final RoundishNetworkImageView imageView;

  /**
   * A ViewStub replaces itself in the hierarchy when inflated, so bind has to run before the stub
   * is inflated. Binding the same root afterwards would not find preferentialLayoutStub and would
   * throw.
   */
  @NonNull
  public final ViewStub preferentialLayoutStub;

  private PreferentialCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout bgContainer, @NonNull MaterialCardView cardView,
      @NonNull RoundishNetworkImageView imageView, @NonNull ViewStub preferentialLayoutStub) {
    this.rootView = rootView;
    this.bgContainer = bgContainer;
    this.cardView = cardView;
    this.imageView = imageView;
    this.preferentialLayoutStub = preferentialLayoutStub;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferentialCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bgContainer;
      ConstraintLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      // Cast after bgContainer is found but before imageView, so a wrong root type throws
      // ClassCastException only when bgContainer exists.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.imageView;
      RoundishNetworkImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.preferentialLayoutStub;
      ViewStub preferentialLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (preferentialLayoutStub == null) {
        break missingId;
      }

      return new PreferentialCardBinding((MaterialCardView) rootView, bgContainer, cardView,
          imageView, preferentialLayoutStub);
    }
    // Example: a card lacking only imageView passes the bgContainer lookup and the cast, then
    // throws with the full resource name of imageView, and the stub is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
