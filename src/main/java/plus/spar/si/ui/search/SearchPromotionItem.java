/*
 * Provides a clickable search row for a promotion: its name, an optional description and, unless
 * the promotion is expired, its price. At bind time FormatUtils derives a date-range status from
 * the promo start date and the expired flag. An expired status hides the full price block, and any
 * other status shows it and binds the promotion's price. A tap passes the ShoppingListItem to the
 * callback.
 */
package plus.spar.si.ui.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import hu.spar.mobile.R;

import app.search.ShoppingListCallback;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.ui.recyclerview.BaseMiniPriceLayoutHolder;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(
        holder = SearchPromotionItem.Holder.class,
        layout = R.layout.item_search_promotion
)
public class SearchPromotionItem extends AnnotationRecyclerItem implements View.OnClickListener {

    private final ShoppingListCallback callback;
    private final ShoppingListItem item;

    public SearchPromotionItem(ShoppingListCallback callback, ShoppingListItem item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        h.setName(item.getName());

        // The item must wrap a promotion, as built by ShoppingListItem.createPromotionItem,
        // because the result is used without a null check.
        CatalogItem promotion = item.getPromotion();
        FormatUtils.DateRangeStatus status = FormatUtils.rangeStatusFor(promotion.getPromoValidFrom(), promotion.isExpired());
        // For an expired promotion the price data is not bound; only the full price block is
        // hidden.
        if (status == FormatUtils.DateRangeStatus.EXPIRED) {
            h.setFullPriceVisible(false);
        } else {
            h.setFullPriceVisible(true);
            h.bind(item.getPromotion());
        }

        h.setDescription(promotion.getPromoDescription());
        // The listener is reset on each bind so a recycled holder view calls back with this row's
        // item.
        h.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        callback.addToShoppingList(item);
    }

    /**
     * Extends the mini price holder for its price views. The name and description fields are
     * filled by SearchPromotionItem$Holder_ViewBinding.
     */
    public static class Holder extends BaseMiniPriceLayoutHolder {

        @BindView(R.id.tv_name)         TextView tvName;
        @BindView(R.id.tv_description)  TextView tvDescription;

        public Holder(View itemView) {
            super(itemView);
        }

        public void setDescription(String description) {
            // A null or empty description uses GONE so it takes no space: "" is hidden and "2 for
            // 1" is shown.
            tvDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            tvDescription.setText(description);
        }

        public void setName(String name) {
            tvName.setText(name);
        }
    }
}
