/*
 * Gives typed access to nineteen child views of a ConstraintLayout root, among them two
 * SparButtons, a checkbox, three RecyclerViews with their title texts, a NestedScrollView and
 * several plain View dividers. inflate builds the tree from its layout resource and delegates to
 * bind. bind resolves every child by id in a fixed order and either constructs the holder in one
 * call or throws NullPointerException naming the first missing id. The holder keeps no state
 * besides these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparButtonsLayout;
import plus.spar.si.ui.controls.SparTextView;

public final class ReceiptsFiltersBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SparButton btnApply;

  @NonNull
  public final ImageView btnClose;

  /**
   * Declared as a plain View, so whatever view class carries btn_divider is accepted without any
   * cast failure.
   */
  @NonNull
  public final View btnDivider;

  @NonNull
  public final SparButton btnReset;

  @NonNull
  public final SparButtonsLayout buttonContainer;

  @NonNull
  public final ImageView buttonsBackground;

  @NonNull
  public final AppCompatCheckBox cbReceiptsFavorites;

  /**
   * divider1 to divider3 are likewise plain Views. Each has its own id and is checked separately,
   * so one missing divider fails the whole bind.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final SparTextView monthsTitle;

  @NonNull
  public final LinearLayout receiptsFavoritesContainer;

  /**
   * There are three independent RecyclerViews for month, store type and year. This class attaches
   * no adapter or layout manager to any of them.
   */
  @NonNull
  public final RecyclerView recyclerViewMonth;

  @NonNull
  public final RecyclerView recyclerViewStoreType;

  @NonNull
  public final RecyclerView recyclerViewYear;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SparTextView storeTypeTitle;

  @NonNull
  public final SparTextView tvReceiptsFavorites;

  @NonNull
  public final SparTextView yearsTitle;

  /**
   * The constructor is private, so instances come only from bind, after every argument was found.
   * The arguments are stored as they are, in field order.
   */
  private ReceiptsFiltersBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull SparButton btnApply, @NonNull ImageView btnClose, @NonNull View btnDivider,
      @NonNull SparButton btnReset, @NonNull SparButtonsLayout buttonContainer,
      @NonNull ImageView buttonsBackground, @NonNull AppCompatCheckBox cbReceiptsFavorites,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull SparTextView monthsTitle, @NonNull LinearLayout receiptsFavoritesContainer,
      @NonNull RecyclerView recyclerViewMonth, @NonNull RecyclerView recyclerViewStoreType,
      @NonNull RecyclerView recyclerViewYear, @NonNull NestedScrollView scrollView,
      @NonNull SparTextView storeTypeTitle, @NonNull SparTextView tvReceiptsFavorites,
      @NonNull SparTextView yearsTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnClose = btnClose;
    this.btnDivider = btnDivider;
    this.btnReset = btnReset;
    this.buttonContainer = buttonContainer;
    this.buttonsBackground = buttonsBackground;
    this.cbReceiptsFavorites = cbReceiptsFavorites;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.monthsTitle = monthsTitle;
    this.receiptsFavoritesContainer = receiptsFavoritesContainer;
    this.recyclerViewMonth = recyclerViewMonth;
    this.recyclerViewStoreType = recyclerViewStoreType;
    this.recyclerViewYear = recyclerViewYear;
    this.scrollView = scrollView;
    this.storeTypeTitle = storeTypeTitle;
    this.tvReceiptsFavorites = tvReceiptsFavorites;
    this.yearsTitle = yearsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptsFiltersBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The view is added afterwards when attachToParent
    // is true, and that step then needs a non-null parent.
    View root = inflater.inflate(R.layout.receipts_filters_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptsFiltersBottomsheetBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // The label marks the success path. Each lookup below stores its id in id before checking, so
    // a break reaches the throw with the id of the view that failed. When all nineteen views are
    // found, the return inside the block runs and the throw is never reached.
    missingId: {
      id = R.id.btn_apply;
      // The view found under btn_apply is cast to SparButton on assignment, so a view of another
      // class throws ClassCastException here instead of taking the missing-id path.
      SparButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_divider;
      View btnDivider = ViewBindings.findChildViewById(rootView, id);
      if (btnDivider == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      SparButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.button_container;
      SparButtonsLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.buttons_background;
      ImageView buttonsBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBackground == null) {
        break missingId;
      }

      id = R.id.cb_receipts_favorites;
      AppCompatCheckBox cbReceiptsFavorites = ViewBindings.findChildViewById(rootView, id);
      if (cbReceiptsFavorites == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.months_title;
      SparTextView monthsTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthsTitle == null) {
        break missingId;
      }

      id = R.id.receipts_favorites_container;
      LinearLayout receiptsFavoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptsFavoritesContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view_month;
      RecyclerView recyclerViewMonth = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMonth == null) {
        break missingId;
      }

      id = R.id.recycler_view_store_type;
      RecyclerView recyclerViewStoreType = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStoreType == null) {
        break missingId;
      }

      id = R.id.recycler_view_year;
      RecyclerView recyclerViewYear = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewYear == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.store_type_title;
      SparTextView storeTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_receipts_favorites;
      SparTextView tvReceiptsFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptsFavorites == null) {
        break missingId;
      }

      id = R.id.years_title;
      SparTextView yearsTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearsTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout. It
      // runs only after every child was found.
      return new ReceiptsFiltersBottomsheetBinding((ConstraintLayout) rootView, btnApply, btnClose,
          btnDivider, btnReset, buttonContainer, buttonsBackground, cbReceiptsFavorites, divider1,
          divider2, divider3, monthsTitle, receiptsFavoritesContainer, recyclerViewMonth,
          recyclerViewStoreType, recyclerViewYear, scrollView, storeTypeTitle, tvReceiptsFavorites,
          yearsTitle);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full package:type/entry name for the message, for example one ending in id/years_title when
    // only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
