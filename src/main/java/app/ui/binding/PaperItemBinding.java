/*
 * Gives typed access to a paper item card under a MaterialCardView root: a border view, a
 * top-cropping network image, a ViewStub for an optional layout, and date and title texts. bind
 * casts the root first and then searches for each child by id. The first child it cannot find
 * raises a NullPointerException with that child's resource name. cardView and getRoot both return
 * the root.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.controls.TopCropNetworkImageView;

public final class PaperItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final View imgBorder;

  @NonNull
  public final TopCropNetworkImageView paperImage;

  @NonNull
  public final ViewStub preferentialLayoutStub;

  @NonNull
  public final SparTextView dateText;

  @NonNull
  public final SparTextView titleText;

  private PaperItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cardView,
      @NonNull View imgBorder, @NonNull TopCropNetworkImageView paperImage,
      @NonNull ViewStub preferentialLayoutStub, @NonNull SparTextView dateText,
      @NonNull SparTextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgBorder = imgBorder;
    this.paperImage = paperImage;
    this.preferentialLayoutStub = preferentialLayoutStub;
    this.dateText = dateText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaperItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast comes before every search, so a root that is not a MaterialCardView fails with a
      // ClassCastException before any missing child can be reported.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.img_border;
      View imgBorder = ViewBindings.findChildViewById(rootView, id);
      if (imgBorder == null) {
        break missingId;
      }

      id = R.id.iv_ipaper;
      TopCropNetworkImageView paperImage = ViewBindings.findChildViewById(rootView, id);
      if (paperImage == null) {
        break missingId;
      }

      id = R.id.preferential_layout_stub;
      // Bind while the stub is still in the hierarchy. ViewStub.inflate replaces the stub in its
      // parent, and after that this search by the stub's id finds nothing unless the inflated
      // layout uses the same id.
      ViewStub preferentialLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (preferentialLayoutStub == null) {
        break missingId;
      }

      id = R.id.tv_date;
      SparTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The same card object is passed twice, as the root and as cardView.
      return new PaperItemBinding((MaterialCardView) rootView, cardView, imgBorder, paperImage,
          preferentialLayoutStub, dateText, titleText);
    }
    // The message takes the resource name of the last id set before the break. For example, a
    // missing date text reports the tv_date name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
