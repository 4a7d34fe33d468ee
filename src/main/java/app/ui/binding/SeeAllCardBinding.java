/*
 * Binds a card whose MaterialCardView root holds a see-all button. bind finds the button and casts
 * the root, and the root becomes both cardView and the value of getRoot. The caller inflates the
 * layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;

public final class SeeAllCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final SparButton seeAllButton;

  @NonNull
  public final MaterialCardView cardView;

  private SeeAllCardBinding(@NonNull MaterialCardView rootView, @NonNull SparButton seeAllButton,
      @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.seeAllButton = seeAllButton;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SeeAllCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // The button is searched for before the root is cast. A missing btn_see_all is therefore
      // reported with its name even when the root type is also wrong.
      SparButton seeAllButton = ViewBindings.findChildViewById(rootView, R.id.btn_see_all);
      if (seeAllButton == null) {
        id = R.id.btn_see_all;
        break missingId;
      }

      // This is the root itself, cast to its card type. It is not found through a child search.
      MaterialCardView cardView = (MaterialCardView) rootView;

      return new SeeAllCardBinding((MaterialCardView) rootView, seeAllButton, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
