/*
 * Holds one shopping-list details row. The row shows the name as text or as an editable field, a
 * check box that strikes the name through, an editable quantity, and price and validity views for
 * catalog items, coupons and paper items. PriceFormatter renders prices by calling back through
 * the PriceDisplay setters here. Focus and editor events from both edit fields come to this
 * holder, which selects or positions text on focus and clears focus on Done or on focus loss. It
 * forwards focus changes and user-made check changes to listeners set by the owner.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.KeyboardUtils;
import app.core.PriceFormatter;
import app.core.ViewUtils;
import app.info.items.EditTextHolder;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemBase;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.shoppinglist.IPaperItem;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.controls.ValidToView;
import plus.spar.si.ui.utils.FormatUtils;

public class ShoppingListDetailsItemHolder extends EditTextHolder implements CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
        PriceFormatter.PriceDisplay, View.OnFocusChangeListener {

    @BindView(R.id.item_root)               View root;
    @BindView(R.id.et_name)                 SparEditText etName;
    @BindView(R.id.checkbox)                CheckBox checkBox;
    @BindView(R.id.et_quantity)             SparEditText etQuantity;
    @BindView(R.id.layout_price)            View priceLayout;
    @BindView(R.id.container_valid_to)      View containerValidTo;
    @BindView(R.id.valid_to)                ValidToView validToView;
    @BindView(R.id.full_price_layout)       View fullPriceLayout;
    @BindView(R.id.tv_name)                 SparTextView tvName;
    @BindView(R.id.tv_percentage)           SparTextView tvPercentage;
    @BindView(R.id.tv_price)                SparTextView tvPrice;
    @BindView(R.id.tv_price_currency)       SparTextView tvPriceCurrency;
    @BindView(R.id.focus_fix)               View focusFix;
    @BindView(R.id.tv_expired_valid_text)   View tvExpiredValidText;
    @BindView(R.id.tv_label_valid)          View tvLabelValid;

    /**
     * The owner's listener is called only for changes the user made by pressing the box, not for
     * setChecked during binding.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * The owner's listener is called for both edit fields after this holder's own focus handling.
     */
    private View.OnFocusChangeListener focusChangeListener;

    public ShoppingListDetailsItemHolder(View itemView) {
        super(itemView);

        // Binding must come first because the fields below are null until ButterKnife fills them.
        ButterKnife.bind(this, itemView);
        checkBox.setOnCheckedChangeListener(this);

        etQuantity.setOnEditorActionListener(this);
        etQuantity.setOnFocusChangeListener(this);

        etName.setOnEditorActionListener(this);
        etName.setOnFocusChangeListener(this);

        // The keyboard is hidden on any focus change of focus_fix, whether focus is gained or
        // lost.
        focusFix.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                KeyboardUtils.hideKeyboardForView(view);
            }
        });
    }

    private void clearEditFocus() {
        resetEditFocus(etName);
        resetEditFocus(etQuantity);
    }

    /**
     * Clears focus, then notifies the matching SparEditText. Any view other than etQuantity
     * notifies etName, so callers must pass only the two edit fields.
     */
    private void resetEditFocus(View view) {
        view.clearFocus();
        if (view == etQuantity) {
            etQuantity.notifyClearFocusTouch();
        } else {
            etName.notifyClearFocusTouch();
        }
    }

    /**
     * Both name views are struck through together, so whichever one is visible matches the check
     * state.
     */
    private void updateNameVisibility(boolean checked) {
        ViewUtils.setStrikeThrough(etName, checked);
        ViewUtils.setStrikeThrough(tvName, checked);
    }

    /**
     * findEditText returns the name field, while getEditText below returns the quantity field.
     */
    @Override
    public SparEditText findEditText() {
        return etName;
    }

    void clearNameFocus() {
        if (etName != null) {
            resetEditFocus(etName);
        }
    }

    /**
     * CheckBox calls onCheckedChanged only when the state actually changes, and isPressed is false
     * there, so the owner is not notified. The explicit strike-through update covers the
     * unchanged-state case, where no callback runs.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        updateNameVisibility(checked);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * The container is shown only when there is a status and the paper item has valid-to text.
     * Unlike updateValidTo, this method keeps the expired text hidden whatever the status is. The
     * validity view is enabled only when connected.
     */
    public void bindValidTo(IPaperItem paperItem, FormatUtils.DateRangeStatus status, boolean connected) {
        if (status != null && paperItem.getValidToText() != null) {
            containerValidTo.setVisibility(View.VISIBLE);
            tvExpiredValidText.setVisibility(View.GONE);
            tvLabelValid.setVisibility(View.VISIBLE);
            validToView.setVisibility(View.VISIBLE);
            validToView.setEnabled(connected);
            validToView.bindPaperItem(paperItem, status);
        } else {
            containerValidTo.setVisibility(View.GONE);
        }
    }

    /**
     * Editing shows etName and hides tvName. Both get the same text, so switching modes needs no
     * rebind.
     */
    public void bindName(String name, boolean isEditing) {
        ViewUtils.setVisibleOrGone(!isEditing, tvName);
        ViewUtils.setVisibleOrGone(isEditing, etName);

        etName.setText(name);
        tvName.setText(name);
    }

    public void setFullPriceVisible(boolean visible) {
        // INVISIBLE keeps the block's space, so the row layout does not shift when the price is
        // hidden.
        fullPriceLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * Manual items use their own vertical padding dimension. Left and right padding are kept as
     * they are.
     */
    public void applyVerticalPadding(boolean isManualItem) {
        Resources resources = root.getResources();
        int paddingVertical = resources.getDimensionPixelSize(isManualItem
                ? R.dimen.shopping_list_details_manual_item_padding_top_bottom
                : R.dimen.shopping_list_details_item_padding_top_bottom);

        root.setPadding(
                root.getPaddingLeft(),
                paddingVertical,
                root.getPaddingRight(),
                paddingVertical
        );
    }

    /**
     * updateValidTo sets the visibility first. The promo is bound only for a non-null, non-expired
     * status, because the validity view is hidden otherwise.
     */
    public void bindCatalogItemDates(CatalogItemBase catalogItemBase, FormatUtils.DateRangeStatus dateRangeStatus, boolean isConnected) {
        // bind valid dates
        updateValidTo(dateRangeStatus, isConnected);

        if (dateRangeStatus == null || dateRangeStatus == FormatUtils.DateRangeStatus.EXPIRED) {
            return;
        }

        validToView.bindPromo(catalogItemBase, dateRangeStatus, false);
    }

    /**
     * Works like bindCatalogItemDates, but binds coupon validity dates instead of promo dates.
     */
    public void bindCouponDates(CmsCoupon catalogItemBase, FormatUtils.DateRangeStatus dateRangeStatus, boolean isConnected) {
        // bind valid dates
        updateValidTo(dateRangeStatus, isConnected);

        if (dateRangeStatus == null || dateRangeStatus == FormatUtils.DateRangeStatus.EXPIRED) {
            return;
        }

        validToView.bindCoupon(catalogItemBase, dateRangeStatus, false);
    }

    /**
     * A null status hides the whole container. EXPIRED shows the container with only the expired
     * text. Any other status shows the label and a validity view that is enabled only when
     * connected.
     */
    public void updateValidTo(FormatUtils.DateRangeStatus dateRangeStatus, boolean isConnected) {
        if (dateRangeStatus == null) {
            containerValidTo.setVisibility(View.GONE);
            return;
        }
        containerValidTo.setVisibility(View.VISIBLE);
        if (dateRangeStatus == FormatUtils.DateRangeStatus.EXPIRED) {
            tvExpiredValidText.setVisibility(View.VISIBLE);
            tvLabelValid.setVisibility(View.GONE);
            validToView.setVisibility(View.GONE);
        } else {
            tvExpiredValidText.setVisibility(View.GONE);
            tvLabelValid.setVisibility(View.VISIBLE);
            validToView.setVisibility(View.VISIBLE);
            validToView.setEnabled(isConnected);
        }
    }

    /**
     * PriceFormatter fills this row through the PriceDisplay setters below. bindCoupon and
     * bindPaperItem work the same way.
     */
    public void bindCatalogItem(CatalogItem catalogItem, boolean isConnected) {
        PriceFormatter.bindItemPrice(catalogItem, this, isConnected);
    }

    public void bindCoupon(CmsCoupon coupon, boolean isConnected){
        PriceFormatter.bindCouponPrice(coupon, this, isConnected);
    }

    public void bindPaperItem(IPaperItem paperItem, boolean isConnected) {
        PriceFormatter.bindPaperItemPrice(paperItem, this, isConnected);
    }

    @Override
    public void setPercentageText(String text) {
        tvPercentage.setText(text);
    }

    @Override
    public void setPriceVisibility(int visibility) {
        priceLayout.setVisibility(visibility);
    }

    @Override
    public void setPromoVisibility(int visibility) {
        tvPercentage.setVisibility(visibility);
    }

    @Override
    public void setPriceBackgroundRes(@DrawableRes int resource) {
        priceLayout.setBackgroundResource(resource);
    }

    @Override
    public void setPercentageBackgroundRes(@DrawableRes int resource) {
        tvPercentage.setBackgroundResource(resource);
    }

    @Override
    public void setPriceTextColorRes(int colorRes) {
        // The colour is resolved once and applied to both the price and the currency so they
        // always match.
        int color = ContextCompat.getColor(tvPrice.getContext(), colorRes);
        tvPrice.setTextColor(color);
        tvPriceCurrency.setTextColor(color);
    }

    @Override
    public void setPromoText(String text) {
        tvPrice.setText(text);
    }

    @Override
    public SparEditText getEditText() {
        return etQuantity;
    }

    /**
     * Android calls this for programmatic and user changes alike, but isPressed is true only when
     * the user pressed the box, so changes made by setChecked never reach the owner. Focus is
     * cleared first so an open edit ends before the check state changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        clearEditFocus();
        updateNameVisibility(b);

        if (compoundButton.isPressed() && checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(compoundButton, b);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // Done clears the focus of the field that sent it, whether name or quantity.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            resetEditFocus(textView);
        }

        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs.
        return false;
    }

    /**
     * The action is posted instead of run directly, so it runs after the current focus event. The
     * same instance is reused on every post.
     */
    private final Runnable selectQuantityAction = new Runnable() {
        @Override
        public void run() {
            etQuantity.selectAll();
        }
    };

    private final Runnable moveCursorToEndAction = new Runnable() {
        @Override
        public void run() {
            // Places the cursor at the end of the name, for example at position 4 for "Milk".
            etName.setSelection(etName.length());
        }
    };

    /**
     * On gaining focus, the quantity field has its text selected and the name field has its cursor
     * moved to the end. On losing focus, resetEditFocus runs for that field. The owner's listener
     * is always called afterwards.
     */
    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            if (view == etQuantity) {
                etQuantity.post(selectQuantityAction);
            } else {
                etName.post(moveCursorToEndAction);
            }
        } else {
            resetEditFocus(view);
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(view, focus);
        }
    }
}
