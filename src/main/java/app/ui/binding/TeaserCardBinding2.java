/*
 * Wraps an already inflated teaser card whose top view is a MaterialCardView holding one required
 * image. bind finds the image by id and casts the card, and throws with a message naming iv_teaser
 * if the image is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RoundishNetworkImageView;

public final class TeaserCardBinding2 implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RoundishNetworkImageView teaserImage;

  /**
   * Same object as rootView; both come from casting the view passed to bind.
   */
  @NonNull
  public final MaterialCardView cardView;

  private TeaserCardBinding2(@NonNull MaterialCardView rootView,
      @NonNull RoundishNetworkImageView teaserImage, @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.teaserImage = teaserImage;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeaserCardBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.iv_teaser;
      RoundishNetworkImageView teaserImage = ViewBindings.findChildViewById(rootView, id);
      if (teaserImage == null) {
        break missingId;
      }

      // The card is cast instead of looked up because findChildViewById searches only beneath the
      // root; a root that is not a card throws ClassCastException here.
      MaterialCardView cardView = (MaterialCardView) rootView;

      return new TeaserCardBinding2((MaterialCardView) rootView, teaserImage, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
