/*
 * Holds typed references to the views of one coupon card whose root is a MaterialCardView. The
 * static bind method looks up each required child by resource ID in a fixed order. It stops at the
 * first one that is absent and reports that ID in a NullPointerException. When all are found, it
 * passes them to the private constructor, which only stores them for callers to read as public
 * final fields. There is no inflate method, so the root view has to be created elsewhere before
 * bind is called.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RectangleTextView;
import plus.spar.si.ui.controls.RoundishNetworkImageView;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public final class CouponItemBinding2 implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; the public card field holds the same object, because
   * bind passes rootView for both.
   */
  @NonNull
  private final MaterialCardView root;

  /**
   * Filled from the view with ID brand_logo, so the field name and the ID differ.
   */
  @NonNull
  public final RoundishNetworkImageView ivBrandLogo;

  @NonNull
  public final SparButton btnAddCoupon;

  @NonNull
  public final FrameLayout btnMissingSsc;

  @NonNull
  public final ImageView ivActivatedCouponCheckmark;

  @NonNull
  public final ConstraintLayout layoutDiscount;

  @NonNull
  public final ConstraintLayout layoutJoker;

  @NonNull
  public final ConstraintLayout loaderContainer;

  /**
   * Filled from the view with ID overlay_expired.
   */
  @NonNull
  public final RectangleTextView expiredOverlay;

  /**
   * Holds the stub itself; when a ViewStub is inflated it replaces itself in its parent, so
   * afterwards this field no longer refers to a view on screen.
   */
  @NonNull
  public final ViewStub preferentialLayoutStub;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final SparTextView tvAmount;

  /**
   * Filled from the view with ID tv_amount_joker.
   */
  @NonNull
  public final SparTextView tvJokerAmount;

  @NonNull
  public final SparTextView tvJoker;

  @NonNull
  public final SparTextView tvPromoDescription;

  @NonNull
  public final SparTextView tvPromoTitle;

  @NonNull
  public final SparTextView validTo;

  /**
   * Parameters follow the order in which bind passes its views. Three names differ from the fields
   * they fill: brandLogo, overlayExpired and tvAmountJoker.
   */
  private CouponItemBinding2(@NonNull MaterialCardView root,
      @NonNull RoundishNetworkImageView brandLogo, @NonNull SparButton btnAddCoupon,
      @NonNull FrameLayout btnMissingSsc, @NonNull ImageView ivActivatedCouponCheckmark,
      @NonNull ConstraintLayout layoutDiscount, @NonNull ConstraintLayout layoutJoker,
      @NonNull ConstraintLayout loaderContainer, @NonNull RectangleTextView overlayExpired,
      @NonNull ViewStub preferentialLayoutStub, @NonNull ConstraintLayout rootContainer,
      @NonNull MaterialCardView card, @NonNull SparTextView tvAmount,
      @NonNull SparTextView tvAmountJoker, @NonNull SparTextView tvJoker,
      @NonNull SparTextView tvPromoDescription, @NonNull SparTextView tvPromoTitle,
      @NonNull SparTextView validTo) {
    this.root = root;
    this.ivBrandLogo = brandLogo;
    this.btnAddCoupon = btnAddCoupon;
    this.btnMissingSsc = btnMissingSsc;
    this.ivActivatedCouponCheckmark = ivActivatedCouponCheckmark;
    this.layoutDiscount = layoutDiscount;
    this.layoutJoker = layoutJoker;
    this.loaderContainer = loaderContainer;
    this.expiredOverlay = overlayExpired;
    this.preferentialLayoutStub = preferentialLayoutStub;
    this.rootContainer = rootContainer;
    this.card = card;
    this.tvAmount = tvAmount;
    this.tvJokerAmount = tvAmountJoker;
    this.tvJoker = tvJoker;
    this.tvPromoDescription = tvPromoDescription;
    this.tvPromoTitle = tvPromoTitle;
    this.validTo = validTo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  /**
   * Precondition: rootView must be a MaterialCardView whose descendants carry all sixteen IDs
   * looked up below. Any other root ends in an exception rather than a binding with null fields.
   */
  @NonNull
  public static CouponItemBinding2 bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    // The labelled block lets every failed check jump to the shared reporting code below, with id
    // still holding the ID being looked up. A complete run returns from inside the block, so the
    // code after it runs only on failure.
    missingId: {
      // Example: if the layout lacks brand_logo, id is R.id.brand_logo at the break, the message
      // names it, and none of the fifteen later lookups run.
      id = R.id.brand_logo;
      RoundishNetworkImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.btn_add_coupon;
      SparButton btnAddCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCoupon == null) {
        break missingId;
      }

      id = R.id.btn_missing_ssc;
      FrameLayout btnMissingSsc = ViewBindings.findChildViewById(rootView, id);
      if (btnMissingSsc == null) {
        break missingId;
      }

      id = R.id.iv_activated_coupon_checkmark;
      ImageView ivActivatedCouponCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivActivatedCouponCheckmark == null) {
        break missingId;
      }

      id = R.id.layout_discount;
      ConstraintLayout layoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount == null) {
        break missingId;
      }

      id = R.id.layout_joker;
      ConstraintLayout layoutJoker = ViewBindings.findChildViewById(rootView, id);
      if (layoutJoker == null) {
        break missingId;
      }

      id = R.id.loader_container;
      ConstraintLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.overlay_expired;
      RectangleTextView overlayExpired = ViewBindings.findChildViewById(rootView, id);
      if (overlayExpired == null) {
        break missingId;
      }

      id = R.id.preferential_layout_stub;
      ViewStub preferentialLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (preferentialLayoutStub == null) {
        break missingId;
      }

      id = R.id.root_container;
      ConstraintLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // This is a cast of the root rather than a lookup, so id is not updated. A root that is not
      // a MaterialCardView throws ClassCastException here, after the first ten lookups have
      // already succeeded.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.tv_amount;
      SparTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_amount_joker;
      SparTextView tvAmountJoker = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountJoker == null) {
        break missingId;
      }

      id = R.id.tv_joker;
      SparTextView tvJoker = ViewBindings.findChildViewById(rootView, id);
      if (tvJoker == null) {
        break missingId;
      }

      id = R.id.tv_promo_description;
      SparTextView tvPromoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoDescription == null) {
        break missingId;
      }

      id = R.id.tv_promo_title;
      SparTextView tvPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoTitle == null) {
        break missingId;
      }

      id = R.id.valid_to;
      SparTextView validTo = ViewBindings.findChildViewById(rootView, id);
      if (validTo == null) {
        break missingId;
      }

      // The root is cast again for the root argument and also passed as card, so getRoot() and
      // card return the same view.
      return new CouponItemBinding2((MaterialCardView) rootView, brandLogo, btnAddCoupon,
          btnMissingSsc, ivActivatedCouponCheckmark, layoutDiscount, layoutJoker, loaderContainer,
          overlayExpired, preferentialLayoutStub, rootContainer, card, tvAmount, tvAmountJoker,
          tvJoker, tvPromoDescription, tvPromoTitle, validTo);
    }
    // getResourceName gives the full package:type/entry name of the last ID assigned. For example,
    // it ends in id/tv_amount when that view was the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child reaches the caller as this NullPointerException, never as a null field on a
    // returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
