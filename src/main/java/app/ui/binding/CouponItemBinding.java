/*
 * Gives typed access to the views of a coupon item layout that the caller has already inflated.
 * bind looks up ten children by id in a fixed order, including four parent guidelines and a
 * content guideline, and takes the top ConstraintLayout itself by cast. The first id not found
 * aborts with an exception naming it. The top view is held both as rootView and as couponRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.DottedDivider;
import plus.spar.si.ui.controls.RoundishNetworkImageView;
import plus.spar.si.ui.controls.VerticalTextView2;

public final class CouponItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id btn_add_coupon but typed as a LinearLayout, so only LinearLayout and View
   * methods are available on it.
   */
  @NonNull
  public final LinearLayout couponButton;

  @NonNull
  public final Guideline contentRightGuideline;

  @NonNull
  public final DottedDivider dividerView;

  @NonNull
  public final RoundishNetworkImageView pictureView;

  /**
   * Found under the id layout; this is a child ConstraintLayout, a different object from the top
   * view held in rootView and couponRoot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Guideline parentBottomGuideline;

  @NonNull
  public final Guideline parentEndGuideline;

  @NonNull
  public final Guideline parentStartGuideline;

  @NonNull
  public final Guideline parentTopGuideline;

  /**
   * Same object as rootView; bind casts the top view rather than looking it up by id.
   */
  @NonNull
  public final ConstraintLayout couponRoot;

  @NonNull
  public final VerticalTextView2 couponTextView;

  private CouponItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout couponButton,
      @NonNull Guideline contentRightGuideline, @NonNull DottedDivider dividerView,
      @NonNull RoundishNetworkImageView pictureView, @NonNull ConstraintLayout contentLayout,
      @NonNull Guideline parentBottomGuideline, @NonNull Guideline parentEndGuideline,
      @NonNull Guideline parentStartGuideline, @NonNull Guideline parentTopGuideline,
      @NonNull ConstraintLayout couponRoot, @NonNull VerticalTextView2 couponTextView) {
    this.rootView = rootView;
    this.couponButton = couponButton;
    this.contentRightGuideline = contentRightGuideline;
    this.dividerView = dividerView;
    this.pictureView = pictureView;
    this.contentLayout = contentLayout;
    this.parentBottomGuideline = parentBottomGuideline;
    this.parentEndGuideline = parentEndGuideline;
    this.parentStartGuideline = parentStartGuideline;
    this.parentTopGuideline = parentTopGuideline;
    this.couponRoot = couponRoot;
    this.couponTextView = couponTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the message names the
      // earliest; with both dotted_divider and img_picture gone, the error reports dotted_divider.
      id = R.id.btn_add_coupon;
      LinearLayout couponButton = ViewBindings.findChildViewById(rootView, id);
      if (couponButton == null) {
        break missingId;
      }

      id = R.id.contentRightGuideline;
      Guideline contentRightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (contentRightGuideline == null) {
        break missingId;
      }

      id = R.id.dotted_divider;
      DottedDivider dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.img_picture;
      RoundishNetworkImageView pictureView = ViewBindings.findChildViewById(rootView, id);
      if (pictureView == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Each of the four parent guidelines is required; a layout lacking any one of them cannot be
      // bound by this class.
      id = R.id.parentBottom;
      Guideline parentBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (parentBottomGuideline == null) {
        break missingId;
      }

      id = R.id.parentEnd;
      Guideline parentEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (parentEndGuideline == null) {
        break missingId;
      }

      id = R.id.parentStart;
      Guideline parentStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (parentStartGuideline == null) {
        break missingId;
      }

      id = R.id.parentTop;
      Guideline parentTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (parentTopGuideline == null) {
        break missingId;
      }

      // The cast comes before the last lookup, so a top view of the wrong type throws
      // ClassCastException even if tv_add_coupon is also missing; findChildViewById does not match
      // the root itself, hence the cast.
      ConstraintLayout couponRoot = (ConstraintLayout) rootView;

      id = R.id.tv_add_coupon;
      VerticalTextView2 couponTextView = ViewBindings.findChildViewById(rootView, id);
      if (couponTextView == null) {
        break missingId;
      }

      return new CouponItemBinding((ConstraintLayout) rootView, couponButton,
          contentRightGuideline, dividerView, pictureView, contentLayout, parentBottomGuideline,
          parentEndGuideline, parentStartGuideline, parentTopGuideline, couponRoot, couponTextView);
    }
    // Reached only through a break above, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
