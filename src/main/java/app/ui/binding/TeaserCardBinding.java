/*
 * Binds an inflated MaterialCardView root to a teaser image and a second MaterialCardView found
 * below it by id. bind looks up iv_teaser and then root_container, and throws naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RoundishNetworkImageView;

public final class TeaserCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final RoundishNetworkImageView teaserImage;

  /**
   * Despite its name, this is a descendant found by root_container, not the root;
   * findChildViewById does not match the root view itself.
   */
  @NonNull
  public final MaterialCardView rootContainer;

  private TeaserCardBinding(@NonNull MaterialCardView root,
      @NonNull RoundishNetworkImageView teaserImage, @NonNull MaterialCardView rootContainer) {
    this.root = root;
    this.teaserImage = teaserImage;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static TeaserCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_teaser;
      RoundishNetworkImageView teaserImage = ViewBindings.findChildViewById(rootView, id);
      if (teaserImage == null) {
        break missingId;
      }

      id = R.id.root_container;
      MaterialCardView rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView, after both lookups
      // succeed.
      return new TeaserCardBinding((MaterialCardView) rootView, teaserImage, rootContainer);
    }
    // E.g. without iv_teaser the message ends in id/iv_teaser, and root_container is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
