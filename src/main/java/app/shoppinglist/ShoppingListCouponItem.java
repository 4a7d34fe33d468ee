/*
 * Shows a shopping-list entry that carries a promotion as a plain coupon row, handing that
 * promotion to the coupon base class. It exposes the wrapped list item through the provider
 * interface and derives a stable id from the item's id. It disables the row when the promotion's
 * date range is expired, and forwards the user's check toggles to the presenter as bought or
 * not-bought changes.
 */
package app.shoppinglist;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import hu.spar.mobile.R;

import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.ui.catalog.CouponMarginType;
import plus.spar.si.ui.catalog.CouponPlainItem;
import plus.spar.si.ui.catalog.CouponPlainItem.CouponPlainHolder;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(
        holder = CouponPlainHolder.class,
        layout = R.layout.item_shopping_list_coupon_plain
)
public class ShoppingListCouponItem extends CouponPlainItem implements ShoppingListItemProvider, CompoundButton.OnCheckedChangeListener {
    private final ShoppingListDetailsPresenter presenter;
    private final ShoppingListItem item;

    public ShoppingListCouponItem(ShoppingListDetailsPresenter presenter, ShoppingListItem item, String categoryTitle) {
        super(presenter, item.getPromotion(), categoryTitle, CouponMarginType.ALL_SIDES_MARGIN);
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    protected boolean isPreferentialEnabled() {
        // Preferential display stays on only while the item is not yet bought.
        return !this.item.isBought();
    }

    @Override
    public ShoppingListItem getItem() {
        return this.item;
    }

    @Override
    public long getStableId() {
        // Taken from the item id's hash code, widened from int to long, so the same item gets the
        // same id on every bind.
        return this.item.getId().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CouponPlainHolder couponPlainHolder = (CouponPlainHolder) holder;
        // Only an expired promotion clears the row's click listener and disables the row; other
        // statuses keep what the base binding set.
        if (FormatUtils.rangeStatusFor(this.item.getPromotion().getPromoValidFrom(), this.item.getPromotion().isExpired()) == FormatUtils.DateRangeStatus.EXPIRED) {
            couponPlainHolder.itemView.setOnClickListener(null);
            couponPlainHolder.itemView.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Reacts only to a press by the user, so a programmatic setChecked during binding, which
        // leaves isPressed false, writes no bought state back.
        if (compoundButton.isPressed()) {
            this.presenter.setItemBought(this.item, isChecked);
        }
    }
}
