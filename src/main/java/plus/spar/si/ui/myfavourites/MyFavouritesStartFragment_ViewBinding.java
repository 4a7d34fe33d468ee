/*
 * ButterKnife-style binding that finds the start fragment's views in the source view, assigns them
 * to the fragment's fields, and attaches debounced click handlers to the start and terms buttons.
 * Required lookups throw if their id is missing, while the preferential stub and layout may stay
 * null. unbind clears every field and listener and can succeed only once per binding.
 */
package plus.spar.si.ui.myfavourites;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;

/**
 * Binds the views of MyFavouritesStartFragment and its start and terms clicks. The preferential
 * stub and layout are optional.
 */
public class MyFavouritesStartFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * cleared.
   */
  private MyFavouritesStartFragment target;

  /**
   * Kept so unbind can remove the click listener attached to the start button.
   */
  private View viewStart;

  /**
   * Same role as viewStart, for the terms button.
   */
  private View viewTerms;

  @UiThread
  public MyFavouritesStartFragment_ViewBinding(final MyFavouritesStartFragment target, View source) {
    // The base class sets up its bindings before this class binds its own fields.
    super(target, source);

    this.target = target;

    View view;
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.ivPromo = Utils.findRequiredViewAsType(source, R.id.img_promo, "field 'ivPromo'", NetworkImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // The description string is used only in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onStartClicked'");
    // castView checks that the found view really is a SparButton and throws if it is not.
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", SparButton.class);
    viewStart = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls onStartClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_terms, "field 'btnTerms' and method 'onTermsClicked'");
    target.btnTerms = Utils.castView(view, R.id.btn_terms, "field 'btnTerms'", SparLinkTextView.class);
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClicked();
      }
    });
    target.allDiscountsContainer = Utils.findRequiredView(source, R.id.all_discounts_container, "field 'allDiscountsContainer'");
    // Optional lookup: a layout without the stub leaves the field null instead of throwing.
    target.preferentialLayoutStub = Utils.findOptionalViewAsType(source, R.id.preferential_layout_stub, "field 'preferentialLayoutStub'", ViewStub.class);
    // Plain findViewById, so this field is null whenever the source has no view with this id.
    target.preferentialLayout = source.findViewById(R.id.preferential_layout);
    // Each list holds three required views in order 1 to 3, so index i in every list refers to the
    // same discount slot. listFilteringNull drops nulls, but the required lookups throw rather
    // than return null.
    target.tvDiscountCounts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_discount_count_1, "field 'tvDiscountCounts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_discount_count_2, "field 'tvDiscountCounts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_discount_count_3, "field 'tvDiscountCounts'", TextView.class));
    target.tvDiscountLabels = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_discount_label_1, "field 'tvDiscountLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_discount_label_2, "field 'tvDiscountLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_discount_label_3, "field 'tvDiscountLabels'", TextView.class));
    target.tvDiscounts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_discount_1, "field 'tvDiscounts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_discount_2, "field 'tvDiscounts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_discount_3, "field 'tvDiscounts'", TextView.class));
    target.discountContainers = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.container_discount_1, "field 'discountContainers'"),
        Utils.findRequiredView(source, R.id.container_discount_2, "field 'discountContainers'"),
        Utils.findRequiredView(source, R.id.container_discount_3, "field 'discountContainers'"));
    target.discountLines = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.discount_line_1, "field 'discountLines'"),
        Utils.findRequiredView(source, R.id.discount_line_2, "field 'discountLines'"),
        Utils.findRequiredView(source, R.id.discount_line_3, "field 'discountLines'"));
    // This list holds only two views, left and right, unlike the three-slot lists above.
    target.emptyDiscountViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.left_empty_view, "field 'emptyDiscountViews'"),
        Utils.findRequiredView(source, R.id.right_empty_view, "field 'emptyDiscountViews'"));
  }

  @Override
  public void unbind() {
    MyFavouritesStartFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ivPromo = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.btnStart = null;
    target.btnTerms = null;
    target.allDiscountsContainer = null;
    target.preferentialLayoutStub = null;
    target.preferentialLayout = null;
    target.tvDiscountCounts = null;
    target.tvDiscountLabels = null;
    target.tvDiscounts = null;
    target.discountContainers = null;
    target.discountLines = null;
    target.emptyDiscountViews = null;

    // Removing the listeners stops clicks from reaching the fragment after unbinding.
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
