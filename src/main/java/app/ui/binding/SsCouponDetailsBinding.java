/*
 * Builds typed references to a coupon details screen whose root is a SwipeRefreshLayout. inflate
 * creates the tree from R.layout.fragment_ss_coupon_details and hands its root to bind, and bind
 * can also be called on an existing tree. bind resolves nineteen descendants in a fixed order: a
 * Barrier, a buy button with two containers, a content ConstraintLayout, a network background
 * image, a scroll view, a plain top view and eleven text views, three of them link text views. It
 * throws a NullPointerException named after the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.controls.SparScrollView;
import plus.spar.si.ui.controls.SparTextView;

public final class SsCouponDetailsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final SparButton buyButton;

  @NonNull
  public final FrameLayout buyContainer;

  @NonNull
  public final FrameLayout buyContainerParent;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final NetworkImageView ivBg;

  @NonNull
  public final SparScrollView sv;

  /**
   * This is the same object as the root, because bind assigns the cast root view here;
   * swipeRefresh and getRoot() are interchangeable.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Typed as plain View, so a view of any type under R.id.top satisfies the lookup.
   */
  @NonNull
  public final View top;

  @NonNull
  public final SparLinkTextView tvConditions;

  @NonNull
  public final SparTextView tvConditionsLabel;

  @NonNull
  public final SparLinkTextView tvDescription;

  @NonNull
  public final SparTextView tvDiscount;

  @NonNull
  public final SparTextView tvName;

  @NonNull
  public final SparTextView tvPoints;

  @NonNull
  public final SparLinkTextView tvUsage;

  @NonNull
  public final SparTextView tvUsageLabel;

  @NonNull
  public final SparTextView tvValidInterval;

  @NonNull
  public final SparTextView tvValidLabel;

  @NonNull
  public final SparTextView tvValidity;

  private SsCouponDetailsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Barrier buttonBarrier, @NonNull SparButton buyButton,
      @NonNull FrameLayout buyContainer, @NonNull FrameLayout buyContainerParent,
      @NonNull ConstraintLayout contentContainer, @NonNull NetworkImageView ivBg,
      @NonNull SparScrollView sv, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull View top,
      @NonNull SparLinkTextView tvConditions, @NonNull SparTextView tvConditionsLabel,
      @NonNull SparLinkTextView tvDescription, @NonNull SparTextView tvDiscount,
      @NonNull SparTextView tvName, @NonNull SparTextView tvPoints,
      @NonNull SparLinkTextView tvUsage, @NonNull SparTextView tvUsageLabel,
      @NonNull SparTextView tvValidInterval, @NonNull SparTextView tvValidLabel,
      @NonNull SparTextView tvValidity) {
    this.rootView = rootView;
    this.buttonBarrier = buttonBarrier;
    this.buyButton = buyButton;
    this.buyContainer = buyContainer;
    this.buyContainerParent = buyContainerParent;
    this.contentContainer = contentContainer;
    this.ivBg = ivBg;
    this.sv = sv;
    this.swipeRefresh = swipeRefresh;
    this.top = top;
    this.tvConditions = tvConditions;
    this.tvConditionsLabel = tvConditionsLabel;
    this.tvDescription = tvDescription;
    this.tvDiscount = tvDiscount;
    this.tvName = tvName;
    this.tvPoints = tvPoints;
    this.tvUsage = tvUsage;
    this.tvUsageLabel = tvUsageLabel;
    this.tvValidInterval = tvValidInterval;
    this.tvValidLabel = tvValidLabel;
    this.tvValidity = tvValidity;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attachToRoot false, which still lets the inflater use parent to
   * build the root's layout parameters. When attachToParent is true the method adds the root to
   * parent itself, so parent must then be non-null.
   */
  @NonNull
  public static SsCouponDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ss_coupon_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups search only the inflated subtree, so whether the root was added to parent does
    // not change what bind finds.
    return bind(root);
  }

  @NonNull
  public static SsCouponDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Worked case: if tv_points is absent, thirteen lookups succeed and the fourteenth breaks out
    // with id equal to R.id.tv_points. The five text views after it are never searched.
    missingId: {
      // Ids and fields differ in name: btn_barrier feeds buttonBarrier and btn_buy feeds
      // buyButton. The error message uses the id names.
      id = R.id.btn_barrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      SparButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buy_container;
      FrameLayout buyContainer = ViewBindings.findChildViewById(rootView, id);
      if (buyContainer == null) {
        break missingId;
      }

      id = R.id.buy_container_parent;
      FrameLayout buyContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (buyContainerParent == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      NetworkImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      // The assignment casts to SparScrollView, so a differently typed view under R.id.sv throws
      // ClassCastException.
      id = R.id.sv;
      SparScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a SwipeRefreshLayout fails here with
      // ClassCastException after seven views have already been found.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_conditions;
      SparLinkTextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      id = R.id.tv_conditions_label;
      SparTextView tvConditionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConditionsLabel == null) {
        break missingId;
      }

      id = R.id.tv_description;
      // Like tv_conditions and tv_usage, this id must hold a link text view, or the cast at
      // assignment throws.
      SparLinkTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      SparTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      SparTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_points;
      SparTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_usage;
      SparLinkTextView tvUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsage == null) {
        break missingId;
      }

      id = R.id.tv_usage_label;
      SparTextView tvUsageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageLabel == null) {
        break missingId;
      }

      id = R.id.tv_valid_interval;
      SparTextView tvValidInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvValidInterval == null) {
        break missingId;
      }

      id = R.id.tv_valid_label;
      SparTextView tvValidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvValidLabel == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      SparTextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it is the same object already passed as
      // swipeRefresh.
      return new SsCouponDetailsBinding((SwipeRefreshLayout) rootView, buttonBarrier, buyButton,
          buyContainer, buyContainerParent, contentContainer, ivBg, sv, swipeRefresh, top,
          tvConditions, tvConditionsLabel, tvDescription, tvDiscount, tvName, tvPoints, tvUsage,
          tvUsageLabel, tvValidInterval, tvValidLabel, tvValidity);
    }
    // For a missing tv_validity the message ends with id/tv_validity, since getResourceName
    // returns the name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
