/*
 * Promotion row bound to PromotionItemHolder with the item_my_spar_tailormade_base layout, built
 * entirely by CatalogPromotionItem.
 */
package app.catalog2;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.catalog.CatalogPromotionItem;
import plus.spar.si.ui.catalog.PromotionItemHolder;

import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

import app.info.items.StateBundle;

@HolderCreator(holder = PromotionItemHolder.class, layout = R.layout.item_my_spar_tailormade_base)
public class PromotionListItem extends CatalogPromotionItem {
	public PromotionListItem(final PromotionActions actions, int listMode, int categoryId, boolean archiveList, CatalogPromotion item, String listId, PromoSetting promotionRgby, StateBundle savedState) {
		// Every caller value is passed on unchanged; only the eighth parent argument is fixed to
		// false.
		super(actions, listMode, categoryId, archiveList, item, listId, promotionRgby, false, savedState);
	}
}
