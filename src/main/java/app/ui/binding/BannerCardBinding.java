/*
 * Binds a banner card layout to typed references: bind searches the card's children by resource id
 * and, when every required child is present, wraps them with the root card in an immutable holder.
 * A missing child stops binding with a NullPointerException naming the id's resource name, so
 * callers get either a complete binding or none.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.RatioFrameLayout;

public final class BannerCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RatioFrameLayout containerBanner;

  @NonNull
  public final NetworkImageView imgBanner;

  @NonNull
  public final ViewStub preferentialLayoutStub;

  /**
   * Same object as the root, cast to MaterialCardView, so getRoot and rootCard refer to one view.
   */
  @NonNull
  public final MaterialCardView rootCard;

  private BannerCardBinding(@NonNull MaterialCardView rootView,
      @NonNull RatioFrameLayout containerBanner, @NonNull NetworkImageView imgBanner,
      @NonNull ViewStub preferentialLayoutStub, @NonNull MaterialCardView rootCard) {
    this.rootView = rootView;
    this.containerBanner = containerBanner;
    this.imgBanner = imgBanner;
    this.preferentialLayoutStub = preferentialLayoutStub;
    this.rootCard = rootCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the view it was
    // seeking, and the code after the block turns that id into the error message.
    missingId: {
      id = R.id.container_banner;
      RatioFrameLayout containerBanner = ViewBindings.findChildViewById(rootView, id);
      if (containerBanner == null) {
        break missingId;
      }

      id = R.id.img_banner;
      NetworkImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.preferentialLayoutStub;
      ViewStub preferentialLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (preferentialLayoutStub == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a MaterialCardView fails here with
      // ClassCastException rather than the missing-view error.
      MaterialCardView rootCard = (MaterialCardView) rootView;

      return new BannerCardBinding((MaterialCardView) rootView, containerBanner, imgBanner,
          preferentialLayoutStub, rootCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
