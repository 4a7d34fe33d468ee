/*
 * Holds the views of the buy_ss_coupon_dialog_fragment layout so callers reach them as fields.
 * inflate builds that layout, optionally adds it to a parent, and hands the root to bind; bind can
 * also be called on a root inflated elsewhere. bind looks up sixteen descendant views by id in a
 * fixed order and throws on the first one missing, so an instance has no null fields. The root
 * LinearLayout serves twice, as root and as dialogContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eightbitlab.com.blurview.BlurView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.controls.SparScrollView;
import plus.spar.si.ui.controls.SparTextView;

public final class BuySsCouponDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SparButton buyButton;

  @NonNull
  public final SparTextView cancelButton;

  @NonNull
  public final AppCompatCheckBox conditionsCheckBox;

  @NonNull
  public final BlurView loadingContainer;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Same object as root: bind takes it from rootView itself, since findChildViewById does not
   * match the root view.
   */
  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final SparTextView dialogDescription;

  /**
   * Looked up by the id dialog_root_layout rather than an id matching the field name; it is a
   * descendant, not the root.
   */
  @NonNull
  public final SparScrollView dialogScroll;

  @NonNull
  public final SparTextView dialogTitle;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final SparTextView card;

  @NonNull
  public final SparTextView cardLabel;

  /**
   * A separate view from conditionsCheckBox, found under its own id tv_conditions.
   */
  @NonNull
  public final SparLinkTextView conditions;

  @NonNull
  public final SparTextView couponLabel;

  @NonNull
  public final SparTextView couponName;

  @NonNull
  public final SparTextView points;

  @NonNull
  public final SparTextView pointsLabel;

  private BuySsCouponDialogBinding(@NonNull LinearLayout root, @NonNull SparButton buyButton,
      @NonNull SparTextView cancelButton, @NonNull AppCompatCheckBox conditionsCheckBox,
      @NonNull BlurView loadingContainer, @NonNull LinearLayout contentContainer,
      @NonNull LinearLayout dialogContainer, @NonNull SparTextView dialogDescription,
      @NonNull SparScrollView dialogScroll, @NonNull SparTextView dialogTitle,
      @NonNull LinearLayout titleContainer, @NonNull SparTextView card,
      @NonNull SparTextView cardLabel, @NonNull SparLinkTextView conditions,
      @NonNull SparTextView couponLabel, @NonNull SparTextView couponName,
      @NonNull SparTextView points, @NonNull SparTextView pointsLabel) {
    this.root = root;
    this.buyButton = buyButton;
    this.cancelButton = cancelButton;
    this.conditionsCheckBox = conditionsCheckBox;
    this.loadingContainer = loadingContainer;
    this.contentContainer = contentContainer;
    this.dialogContainer = dialogContainer;
    this.dialogDescription = dialogDescription;
    this.dialogScroll = dialogScroll;
    this.dialogTitle = dialogTitle;
    this.titleContainer = titleContainer;
    this.card = card;
    this.cardLabel = cardLabel;
    this.conditions = conditions;
    this.couponLabel = couponLabel;
    this.couponName = couponName;
    this.points = points;
    this.pointsLabel = pointsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false, since the true branch calls
   * parent.addView.
   */
  @NonNull
  public static BuySsCouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the inflater build the root's layout params
    // from parent while leaving the attach to addView below, so the view passed to bind is the
    // layout root rather than parent.
    View root = inflater.inflate(R.layout.buy_ss_coupon_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuySsCouponDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is set before its lookup so a break leaves it naming the missing view; lookups run
      // in this order, so with btn_buy and tv_points both absent only btn_buy is reported.
      id = R.id.btn_buy;
      SparButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      SparTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cb_conditions;
      AppCompatCheckBox conditionsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (conditionsCheckBox == null) {
        break missingId;
      }

      id = R.id.container_loading;
      BlurView loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Taken from rootView directly; when the root is not a LinearLayout this cast throws
      // ClassCastException, not the missing-view exception, and it runs before the remaining
      // lookups.
      LinearLayout dialogContainer = (LinearLayout) rootView;

      id = R.id.dialog_description;
      SparTextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.dialog_root_layout;
      SparScrollView dialogScroll = ViewBindings.findChildViewById(rootView, id);
      if (dialogScroll == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      SparTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_card;
      SparTextView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.tv_card_label;
      SparTextView cardLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardLabel == null) {
        break missingId;
      }

      id = R.id.tv_conditions;
      SparLinkTextView conditions = ViewBindings.findChildViewById(rootView, id);
      if (conditions == null) {
        break missingId;
      }

      id = R.id.tv_coupon_label;
      SparTextView couponLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponLabel == null) {
        break missingId;
      }

      id = R.id.tv_coupon_name;
      SparTextView couponName = ViewBindings.findChildViewById(rootView, id);
      if (couponName == null) {
        break missingId;
      }

      id = R.id.tv_points;
      SparTextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.tv_points_label;
      SparTextView pointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointsLabel == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; rootView is passed twice, once as root and
      // once as dialogContainer.
      return new BuySsCouponDialogBinding((LinearLayout) rootView, buyButton, cancelButton,
          conditionsCheckBox, loadingContainer, contentContainer, dialogContainer,
          dialogDescription, dialogScroll, dialogTitle, titleContainer, card, cardLabel,
          conditions, couponLabel, couponName, points, pointsLabel);
    }
    // id holds whichever lookup failed; getResourceName renders it as package:id/entry, e.g. a
    // missing tv_coupon_name ends the message with id/tv_coupon_name. NullPointerException is used
    // even though nothing null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
