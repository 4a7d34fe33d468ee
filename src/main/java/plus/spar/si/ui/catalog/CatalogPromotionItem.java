/*
 * Represents one promotion row in the catalog list and binds its data into a PromotionItemHolder.
 * The state of the add button depends on favouriteMode: in favourites mode it reflects the
 * per-section favourites selection, and otherwise it reflects whether the promotion is on the
 * synced shopping list. Tapping the row opens the promotion through the navigator, and tapping the
 * add button asks the navigator to add it to a list. The row also reports its tab position, its
 * identity values and its stable id to its callers and base class.
 */
package plus.spar.si.ui.catalog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog2.PromotionActions;

import app.info.items.StateBundle;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.catalog.MyFavouritesSelectionManager;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = PromotionItemHolder.class, layout = R.layout.item_promotion_base)
public class CatalogPromotionItem extends CatalogRecyclerItem implements
		View.OnClickListener, TabPositioned {
	private final PromotionActions navigator;
	private final CatalogPromotion promotion;
	private final String filterText;
    private final int tabPosition;
	private final int sectionId;
	private final boolean favouriteMode;
	private final PromoSetting promoSetting;
	private final boolean showPrices;
	/**
	 * This listener reads the final fields when a click happens, not when the listener is created,
	 * so the values set in the constructor are in place by then.
	 */
	private View.OnClickListener addToListClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
            navigator.addPromotionToList(promotion, promoSetting, sectionId, filterText);
		}
	};

	public CatalogPromotionItem(final PromotionActions navigator,
				final int tabPosition, final int sectionId, final boolean favouriteMode,
				final CatalogPromotion promotion, final String filterText,
				final PromoSetting promoSetting, final boolean showPrices,
				final StateBundle callbacks) {
		// The base class receives the callbacks, the promotion id and the numeric value of the
		// full item's type.
		super(callbacks, promotion.getId(), promotion.getFullItem().getType().getValue());
		this.navigator = navigator;
		this.tabPosition = tabPosition;
		this.sectionId = sectionId;
		this.favouriteMode = favouriteMode;
		this.promotion = promotion;
		this.filterText = filterText;
		this.promoSetting = promoSetting;
		this.showPrices = showPrices;
	}

    /**
     * CatalogTabScrollSync reads this value from the first visible row to choose which tab to
     * select.
     */
    @Override
    public int getTabPosition() {
        return tabPosition;
    }

	@Override
    public String getPendingValue() {
        return filterText;
    }

    @Override
    public String getActiveValue() {
        return String.valueOf(promotion.getId());
    }

    /**
     * The stable id is the promotion id, so two rows for the same promotion report the same id.
     */
    @Override
    public long getStableId() {
        return promotion.getId();
    }

    @Override
    public String getInactiveValue() {
        return promotion.getPromoNumber();
    }

	public int getSectionId() {
		return sectionId;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		super.onBindViewHolder(viewHolder, position);
        // The status is derived from the valid-from date and the expired flag, and only its
        // EXPIRED case is used below.
        final FormatUtils.DateRangeStatus status =
				FormatUtils.rangeStatusFor(promotion.getPromoValidFrom(), promotion.isExpired());
		// The cast relies on the holder being created from the class named in the HolderCreator
		// annotation.
		final PromotionItemHolder holder = (PromotionItemHolder)viewHolder;

        holder.bindFullItem(promotion);
		holder.setImage(promotion.getPromoPicture());
		holder.setTitle(promotion.getPromoTitle());
        holder.setQuantity(promotion.getPromoDescription());
        holder.setHighlights(promotion.getFullItem().getAppLayoutType(),
                promotion.getPromoHighlight(), promotion.getPromoHighlight1(),
                promotion.getPromoHighlight2(), showPrices);
        holder.bindFullItem(promotion);
        holder.setExpired(status == FormatUtils.DateRangeStatus.EXPIRED);
		holder.setTopPromotionVisible(showPrices);
        holder.setPreferentialVisible(promotion.isPreview());
        holder.setTailorVisible(promotion.isTailorMade());
		holder.itemView.setOnClickListener(this);

		// In favourites mode the selection is keyed by both section and promo number, so the same
		// promotion can be selected in one section and not in another. The two flags given to
		// setAddButton are swapped compared with the other branch: here the first is always true
		// and the second follows !included.
		if (favouriteMode) {
			final boolean included = MyFavouritesSelectionManager.getInstance()
					.isSelected(sectionId, promotion.getPromoNumber());

            holder.setAddButton(FormatUtils.favouritesButtonLabel(included), true,
					    !included, addToListClickListener);
			holder.setSelectedOverlayVisible(included);
			holder.setButtonImageVisible(false);
		} else {
			// Outside favourites mode, the added state depends on the promo number alone, across
			// all sections. The label and icon switch together between added and add, and the
			// validity text is set only in this branch.
			final boolean included = SyncShoppingListManager.getInstance()
					.isPromotionAdded(promotion.getPromoNumber());

			holder.setAddButton(included ? R.string.catalog_promotion_item_btn_added
                            : R.string.catalog_promotion_item_btn_add, !included, true,
					addToListClickListener);
			holder.setButtonImage(included
                            ? R.drawable.ic_shopping_list_added : R.drawable.ic_shopping_list_add);
			holder.setButtonImageVisible(true);
			holder.setValidityText(promotion.getPromoValidPreviewText());
		}
	}

	@Override
	public void onClick(final View v) {
		navigator.openPromotion(promotion, filterText, sectionId);
	}
}
