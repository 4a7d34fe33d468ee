/*
 * Gives typed access to the views of a promotional coupon card layout that the caller has already
 * inflated. bind looks up seventeen children by id in a fixed order, from the add button through
 * the validity text, and the first one missing aborts construction with an exception naming it.
 * The top FrameLayout is taken by cast. The card, the inner root container, the price row and a
 * view stub are all children.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.FlowLayout;
import plus.spar.si.ui.controls.RectangleTextView;
import plus.spar.si.ui.controls.RoundishNetworkImageView;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public final class PromoCouponBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Several fields are filled from constructor parameters with other names; match them by
   * position, not by name.
   */
  @NonNull
  public final SparButton btnAddCoupon;

  /**
   * Found under btn_missing_ssc but typed as a FrameLayout, so it is a container rather than a
   * button widget.
   */
  @NonNull
  public final FrameLayout btnMissingSsc;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final RoundishNetworkImageView promoImage;

  @NonNull
  public final ImageView ivActivatedCouponCheckmark;

  @NonNull
  public final ConstraintLayout loaderContainer;

  @NonNull
  public final RectangleTextView expiredOverlay;

  /**
   * Holds the ViewStub itself; once a caller inflates it, the stub removes itself from the
   * hierarchy by the ViewStub contract, so this field then points at a detached object.
   */
  @NonNull
  public final ViewStub preferentialLayoutStub;

  @NonNull
  public final FlowLayout priceContainer;

  @NonNull
  public final SparTextView promoRow2Text;

  @NonNull
  public final SparTextView promoRow3Text;

  @NonNull
  public final SparTextView promoPriceText;

  /**
   * Found under root_container; a child ConstraintLayout distinct from the FrameLayout returned by
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Found under root_coupon; it is a child card, not the top view.
   */
  @NonNull
  public final MaterialCardView couponCard;

  @NonNull
  public final SparTextView promoTitleText;

  @NonNull
  public final SparTextView validTo;

  /**
   * Parameters are assigned by position, and names such as checkmarkIcon, preferentialStub and
   * validToText differ from the fields they fill.
   */
  private PromoCouponBinding(@NonNull FrameLayout rootView, @NonNull SparButton addCouponButton,
      @NonNull FrameLayout missingSscContainer, @NonNull AppCompatCheckBox checkBox,
      @NonNull FrameLayout imageContainer, @NonNull RoundishNetworkImageView promoImage,
      @NonNull ImageView checkmarkIcon, @NonNull ConstraintLayout loaderContainer,
      @NonNull RectangleTextView expiredOverlay, @NonNull ViewStub preferentialStub,
      @NonNull FlowLayout priceContainer, @NonNull SparTextView promoRow2Text,
      @NonNull SparTextView promoRow3Text, @NonNull SparTextView promoPriceText,
      @NonNull ConstraintLayout rootContainer, @NonNull MaterialCardView couponCard,
      @NonNull SparTextView promoTitleText, @NonNull SparTextView validToText) {
    this.rootView = rootView;
    this.btnAddCoupon = addCouponButton;
    this.btnMissingSsc = missingSscContainer;
    this.checkBox = checkBox;
    this.imageContainer = imageContainer;
    this.promoImage = promoImage;
    this.ivActivatedCouponCheckmark = checkmarkIcon;
    this.loaderContainer = loaderContainer;
    this.expiredOverlay = expiredOverlay;
    this.preferentialLayoutStub = preferentialStub;
    this.priceContainer = priceContainer;
    this.promoRow2Text = promoRow2Text;
    this.promoRow3Text = promoRow3Text;
    this.promoPriceText = promoPriceText;
    this.rootContainer = rootContainer;
    this.couponCard = couponCard;
    this.promoTitleText = promoTitleText;
    this.validTo = validToText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCouponBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The order of lookups fixes which id the error reports: with both checkbox and
      // price_container absent, the break at checkbox comes first and the message names checkbox.
      id = R.id.btn_add_coupon;
      SparButton addCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (addCouponButton == null) {
        break missingId;
      }

      id = R.id.btn_missing_ssc;
      FrameLayout missingSscContainer = ViewBindings.findChildViewById(rootView, id);
      if (missingSscContainer == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.img_promo_picture;
      RoundishNetworkImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.iv_activated_coupon_checkmark;
      // Typed as a plain ImageView, unlike the picture above, which uses RoundishNetworkImageView.
      ImageView checkmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkIcon == null) {
        break missingId;
      }

      id = R.id.loader_container;
      ConstraintLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.overlay_expired;
      RectangleTextView expiredOverlay = ViewBindings.findChildViewById(rootView, id);
      if (expiredOverlay == null) {
        break missingId;
      }

      id = R.id.preferential_layout_stub;
      // Binding after the stub has been inflated would not find the stub here, because an inflated
      // ViewStub removes itself from the hierarchy.
      ViewStub preferentialStub = ViewBindings.findChildViewById(rootView, id);
      if (preferentialStub == null) {
        break missingId;
      }

      id = R.id.price_container;
      FlowLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.promoMainRow2;
      SparTextView promoRow2Text = ViewBindings.findChildViewById(rootView, id);
      if (promoRow2Text == null) {
        break missingId;
      }

      id = R.id.promoMainRow3;
      SparTextView promoRow3Text = ViewBindings.findChildViewById(rootView, id);
      if (promoRow3Text == null) {
        break missingId;
      }

      id = R.id.promoPrice;
      SparTextView promoPriceText = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceText == null) {
        break missingId;
      }

      id = R.id.root_container;
      ConstraintLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.root_coupon;
      MaterialCardView couponCard = ViewBindings.findChildViewById(rootView, id);
      if (couponCard == null) {
        break missingId;
      }

      id = R.id.tv_promo_title;
      SparTextView promoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (promoTitleText == null) {
        break missingId;
      }

      id = R.id.valid_to;
      SparTextView validToText = ViewBindings.findChildViewById(rootView, id);
      if (validToText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the cast of the top view to FrameLayout
      // is the last check and throws ClassCastException for any other type.
      return new PromoCouponBinding((FrameLayout) rootView, addCouponButton, missingSscContainer,
          checkBox, imageContainer, promoImage, checkmarkIcon, loaderContainer, expiredOverlay,
          preferentialStub, priceContainer, promoRow2Text, promoRow3Text, promoPriceText,
          rootContainer, couponCard, promoTitleText, validToText);
    }
    // id still holds the lookup that failed, so getResourceName yields that view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
