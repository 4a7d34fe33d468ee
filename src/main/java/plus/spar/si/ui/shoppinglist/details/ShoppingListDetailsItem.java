/*
 * A shopping-list row that binds one ShoppingListItem to a details view holder and lets the user
 * rename it, change its quantity, tick it as bought or open what it refers to. Pending edits live
 * in the inherited StatefulTextItem state (text for the name, value for the quantity), while the
 * last committed name and quantity are kept in the same StateBundle under keys ending in the item
 * id. Losing focus on the quantity or name field commits the edit, and only a change against the
 * committed copy reaches the ShoppingListDetailsPresenter. Binding picks a promotion, inbox
 * coupon, paper-item or plain branch and sets enablement and clicks to match.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import hu.spar.mobile.R;

import java.util.Date;

import app.info.items.DividerDecoration;
import app.info.items.StateBundle;
import app.info.items.StatefulTextItem;
import app.shoppinglist.ShoppingListDetailsPresenter;
import app.shoppinglist.ShoppingListItemProvider;

import plus.spar.si.AppLogger;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.shoppinglist.IPaperItem;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.ShoppingListItemType;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItemHolderCreator;
import si.garratia.inuit.android.ui.recyclerview.SimpleViewHolderCreator;

class ShoppingListDetailsItem extends StatefulTextItem implements CompoundButton.OnCheckedChangeListener,
        View.OnFocusChangeListener, ShoppingListItemProvider, View.OnClickListener {

    /**
     * Receives every committed change, bought toggle and navigation request from this row.
     */
    private final ShoppingListDetailsPresenter listener;
    private final ShoppingListItem item;
    /**
     * The same bundle passed to super, so it holds both the inherited edit state and the committed
     * copies kept here.
     */
    private final StateBundle stateStore;
    private final String quantityKey;
    private final String nameKey;

    public ShoppingListDetailsItem(StateBundle stateStore, ShoppingListDetailsPresenter listener,
            ShoppingListItem item) {
        super(stateStore);

        this.listener = listener;
        this.item = item;
        this.stateStore = stateStore;

        // Each stored entry is this prefix plus getItemKey(), the item id, so rows of different
        // items never share a slot.
        quantityKey = getClass().getName() + ".initialStateValue";
        // If the item's quantity moved since it was last committed (say from 2 to 3 after a
        // refresh), the pending edit value is reset to 3; on first use getSavedQuantity falls back
        // to the item's own quantity, so nothing is reset.
        if (getSavedQuantity() != item.getQuantity()) {
            saveValue(String.valueOf(item.getQuantity()));
        }

        // Records the current quantity as the baseline that commitQuantity compares against.
        saveQuantity(item.getQuantity());

        // The ".2" segment keeps the name key apart from the quantity key.
        nameKey = getClass().getName() + ".2.initialStateValue";
        String newName = getSavedName();
        // Same reset rule as the quantity; a null item name leaves any pending text alone.
        if (item.getName() != null && !item.getName().equals(newName)) {
            saveText(item.getName());
        }

        saveName(item.getName());
    }

    private String getSavedName() {
        return stateStore.getString(nameKey + getItemKey(), item.getName());
    }

    private int getSavedQuantity() {
        return stateStore.getInt(quantityKey + getItemKey(), item.getQuantity());
    }

    private String getNameText() {
        return getSavedText();
    }

    /**
     * Parses the normalised pending value; text that is not a number, such as "1a", falls back to
     * the item's current quantity instead of throwing.
     */
    private int getEnteredQuantity() {
        try {
            return Integer.parseInt(getSavedValue());
        } catch (NumberFormatException e) {
            AppLogger.logDebugException("Exception while parsing quantity value", e);
            return item.getQuantity();
        }
    }

    private void saveName(String name) {
        stateStore.putString(nameKey + getItemKey(), name);
    }

    private void saveQuantity(int quantity) {
        stateStore.putInt(quantityKey + getItemKey(), quantity);
    }

    private void commitName(View view) {
        String name = getNameText();

        if (TextUtils.isEmpty(name)) {
            // Not having an empty name, we'll restore the previous name.
            ((EditText) view).setText(item.getName());
        } else if (!getSavedName().equals(name)) {
            // Saving the baseline before notifying means a second focus loss with the same name
            // sends nothing.
            saveName(name);

            listener.setItemName(item, name);
        }
    }

    /**
     * Example: committed 2, entered "3" saves 3 and calls setItemQuantity once; entering "2" again
     * sends nothing.
     */
    private void commitQuantity() {
        int quantity = getEnteredQuantity();

        if (quantity != getSavedQuantity()) {
            saveQuantity(quantity);

            listener.setItemQuantity(item, quantity);
        }
    }

    @Override
    protected String getSavedValue() {
        // Normalises the pending quantity: null (never edited) gives the item's quantity, an empty
        // field counts as "0", and otherwise whitespace is trimmed and leading zeros dropped while
        // a lone zero stays, so "007" becomes "7" and "000" becomes "0".
        String value = super.getSavedValue();

        if (value == null) {
            return String.valueOf(item.getQuantity());
        } else {
            if (TextUtils.isEmpty(value)) {
                return "0";
            } else {
                return value.trim().replaceFirst("^0+(?!$)", "");
            }
        }
    }

    @Override
    protected String getItemKey() {
        // The item id scopes all stored state of this row to its item.
        return item.getId();
    }

    @Override
    public ShoppingListItem getItem() {
        return item;
    }

    @Override
    public long getStableId() {
        // Derived from the id's hash code, so the same item keeps the same stable id across
        // rebinds.
        return item.getId().hashCode();
    }

    @Override
    public RecyclerViewItemHolderCreator<? extends RecyclerView.ViewHolder> getViewHolderCreator() {
        return new SimpleViewHolderCreator<RecyclerView.ViewHolder>(R.layout.item_shopping_list_details) {
            @Override
            protected RecyclerView.ViewHolder createViewHolder(View view) {
                // Set once when a holder is created, not on every bind.
                view.setTag(R.id.spar_vertical_divider_tag, DividerDecoration.DIVIDER_TAG);
                return new ShoppingListDetailsItemHolder(view);
            }
        };
    }

    @Override
    protected String getSavedText() {
        // Null means the name was never edited, so the item's own name is shown.
        String text = super.getSavedText();

        if (text == null) {
            return item.getName();
        } else {
            return text;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Super runs first so the inherited edit state is bound before the row-specific parts.
        super.onBindViewHolder(viewHolder, position);

        ShoppingListDetailsItemHolder holder = (ShoppingListDetailsItemHolder) viewHolder;

        // Manual items also get their own vertical padding and, in the fallback branch, are
        // disabled once bought.
        boolean isManualItem = (item.getType() == ShoppingListItemType.MANUAL);
        holder.bindName(item.getName(), isManualItem);

        holder.setCheckedChangeListener(this);
        holder.setChecked(item.isBought());
        holder.setFocusChangeListener(this);

        holder.applyVerticalPadding(isManualItem);

        CatalogItem promotion = item.getPromotion();
        IPaperItem iPaperItem = item.getIPaperItem();
        CmsCoupon inboxCouponItem = item.getInboxCouponItem();

        // Branches are tried in order: a promotion wins regardless of type, inbox coupon and paper
        // branches need both the matching type and their data, and everything else falls to the
        // plain branch.
        if (promotion != null) {
            FormatUtils.DateRangeStatus status = FormatUtils.rangeStatusFor(promotion.getPromoValidFrom(),
                    promotion.isExpired());
            // An expired promotion hides the full price, disables the row and drops its click
            // listener, but its dates are still bound so the expired state is shown; bought items
            // are bound with the active flag false.
            boolean inPast = status == FormatUtils.DateRangeStatus.EXPIRED;

            if (inPast) {
                holder.setFullPriceVisible(false);
            } else {
                holder.setFullPriceVisible(true);
                holder.bindCatalogItem(promotion, !item.isBought());
            }

            holder.bindCatalogItemDates(promotion, status, !item.isBought());

            holder.itemView.setEnabled(!inPast);
            holder.itemView.setOnClickListener(inPast ? null : this);
        } else if (item.getType() == ShoppingListItemType.INBOX_COUPON_ITEM && inboxCouponItem != null) {
            // The coupon's expiry is a Boolean, and Boolean.TRUE.equals treats null as not
            // expired.
            FormatUtils.DateRangeStatus status = FormatUtils.rangeStatusFor(inboxCouponItem.getValidFrom(), Boolean.TRUE.equals(inboxCouponItem.isExpired()));
            boolean inPast = status == FormatUtils.DateRangeStatus.EXPIRED;
            if (inPast) {
                holder.setFullPriceVisible(false);
            } else {
                holder.setFullPriceVisible(true);
                holder.bindCoupon(inboxCouponItem, !item.isBought());
            }

            holder.bindCouponDates(inboxCouponItem, status, !item.isBought());

            holder.itemView.setEnabled(!inPast);
            holder.itemView.setOnClickListener(inPast ? null : this);
        } else if (item.getType() == ShoppingListItemType.IPAPER && iPaperItem != null) {
            Date date = iPaperItem.getValidFrom();
            // Paper-item expiry comes from comparing server time with validTo rather than a stored
            // flag; its details are active only when the item is neither bought nor expired, and
            // the row never takes clicks.
            boolean inPaperExpired = (DataManager.getCurrentServerTimeMillis() > iPaperItem.getValidTo().getTime());
            boolean enable = !item.isBought() && !inPaperExpired;
            FormatUtils.DateRangeStatus statusInPaper = FormatUtils.rangeStatusFor(date, inPaperExpired);
            holder.setFullPriceVisible(true);
            holder.bindPaperItem(iPaperItem, enable);
            holder.bindValidTo(iPaperItem, statusInPaper, enable);

            holder.itemView.setEnabled(!inPaperExpired);
            holder.itemView.setOnClickListener(null);
        } else {
            // Plain rows show no validity line and no price, and only ARTICLE items open on click.
            holder.bindValidTo(null, null, false);
            holder.setFullPriceVisible(false);

            boolean clickable = (item.getType() == ShoppingListItemType.ARTICLE);
            holder.itemView.setOnClickListener(clickable ? this : null);

            if (isManualItem) {
                holder.itemView.setEnabled(!item.isBought());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Bought state goes straight to the presenter; this row keeps no copy of it.
        listener.setItemBought(item, isChecked);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by type, not by which bind branch attached the listener: ARTICLE opens
        // details, INBOX_COUPON_ITEM opens the coupon, and every other type opens the promotion.
        if (item.getType() == ShoppingListItemType.ARTICLE) {
            listener.openItemDetails(item);
        } else if (item.getType() == ShoppingListItemType.INBOX_COUPON_ITEM) {
            listener.openCmsCoupon(item.getInboxCouponItem());
        } else {
            listener.openCatalogItem(item.getPromotion());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Edits are committed only when a field loses focus.
        if (hasFocus) {
            return;
        }

        // The quantity field is first rewritten with the normalised value, so " 007" is shown as
        // "7" before the commit.
        if (view.getId() == R.id.et_quantity) {
            ((EditText) view).setText(getSavedValue());

            commitQuantity();
        } else if (view.getId() == R.id.et_name) {
            commitName(view);

        }
    }
}
