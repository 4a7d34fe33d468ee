/*
 * Shows a shopping-list entry that wraps a promotion as a coupon image row, with a bought checkbox
 * in place of the picture. The constructor hands the entry's promotion to the coupon base item and
 * keeps the entry. Binding, the stable id and the preferential flag all read that same entry.
 * Checkbox toggles go back to the details presenter, which also serves as the base item's
 * listener.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import hu.spar.mobile.R;

import app.shoppinglist.ShoppingListDetailsPresenter;
import app.shoppinglist.ShoppingListItemProvider;

import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.ui.catalog.CouponImageItem;
import plus.spar.si.ui.catalog.CouponMarginType;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

/**
 * The annotation pairs this item with the base coupon holder and a shopping-list coupon layout, so
 * binding reuses CouponImageHolder's setters.
 */
@HolderCreator(
        holder = CouponImageItem.CouponImageHolder.class,
        layout = R.layout.item_shopping_list_coupon_image
)
class ShoppingListCouponImageItem extends CouponImageItem implements CompoundButton.OnCheckedChangeListener, ShoppingListItemProvider {
    private final ShoppingListDetailsPresenter listener;
    private final ShoppingListItem item;

    public ShoppingListCouponImageItem(ShoppingListDetailsPresenter listener, ShoppingListItem item, String storeId) {
        super(listener, item.getPromotion(), storeId, CouponMarginType.ALL_SIDES_MARGIN);
        this.listener = listener;
        this.item = item;
    }

    @Override
    public ShoppingListItem getItem() {
        return item;
    }

    @Override
    public long getStableId() {
        // The string id is reduced to its hash, so two entries whose ids hash equally get the same
        // stable id.
        return item.getId().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, then this item overrides picture and check visibility on the
        // same holder.
        super.onBindViewHolder(holder, position);

        CouponImageItem.CouponImageHolder couponHolder = (CouponImageItem.CouponImageHolder) holder;
        couponHolder.setPictureVisible(false);
        couponHolder.setCheckVisible(true);
        couponHolder.setOnCheckedChangeListener(this);
        // onCheckedChanged acts only on pressed buttons, so applying the entry's bought state from
        // code is not sent back to the presenter.
        couponHolder.setChecked(item.isBought());
        // An expired promotion leaves the row unclickable and disabled, while the checkbox
        // listener set above stays attached.
        if (FormatUtils.rangeStatusFor(item.getPromotion().getPromoValidFrom(), item.getPromotion().isExpired()) == FormatUtils.DateRangeStatus.EXPIRED) {
            couponHolder.itemView.setOnClickListener(null);
            couponHolder.itemView.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed separates a user's touch from state changes made by code, such as the one
        // during binding.
        if (buttonView.isPressed()) {
            listener.setItemBought(item, isChecked);
        }
    }

    @Override
    protected boolean isPreferentialEnabled() {
        // A bought entry switches off the base item's preferential display.
        return !item.isBought();
    }
}
