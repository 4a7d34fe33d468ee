/*
 * Binds a coupon card layout to typed references for its card, image, border, overlay, view stub
 * and three text views. bind checks the children in a fixed order and stops at the first absent
 * id, turning it into a NullPointerException that carries that id's resource name. On success
 * every field is set in the immutable holder. The root layout doubles as contentLayout, so those
 * two refer to the same ConstraintLayout.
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
import plus.spar.si.ui.controls.SparTextView;

public final class CouponCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Same object as rootView; bind fills it from a cast of the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RoundishNetworkImageView image;

  @NonNull
  public final View ivBorder;

  @NonNull
  public final View overlay;

  /**
   * bind leaves the stub uninflated; if a caller inflates it, the stub is replaced in the
   * hierarchy while this final field still points to the stub object.
   */
  @NonNull
  public final ViewStub preferentialLayoutStub;

  @NonNull
  public final SparTextView tvDate;

  @NonNull
  public final SparTextView tvTitle;

  @NonNull
  public final SparTextView tvValidity;

  private CouponCardBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout contentLayout, @NonNull RoundishNetworkImageView image,
      @NonNull View ivBorder, @NonNull View overlay, @NonNull ViewStub preferentialLayoutStub,
      @NonNull SparTextView tvDate, @NonNull SparTextView tvTitle,
      @NonNull SparTextView tvValidity) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.image = image;
    this.ivBorder = ivBorder;
    this.overlay = overlay;
    this.preferentialLayoutStub = preferentialLayoutStub;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
    this.tvValidity = tvValidity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // A break carries control past the block with id naming the child that was not found; reaching
    // the return means every lookup succeeded.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a missing card_view is reported before a root of the
      // wrong type would raise ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.image;
      RoundishNetworkImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_border;
      View ivBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivBorder == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.preferential_layout_stub;
      ViewStub preferentialLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (preferentialLayoutStub == null) {
        break missingId;
      }

      id = R.id.tv_date;
      SparTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      SparTextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      return new CouponCardBinding((ConstraintLayout) rootView, cardView, contentLayout, image, ivBorder, overlay, preferentialLayoutStub, tvDate, tvTitle, tvValidity);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, a missing tv_date yields a name ending in id/tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
