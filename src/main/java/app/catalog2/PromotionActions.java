package app.catalog2;

import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.landing.PromoSetting;

/**
 * Callbacks from promotion items: open the promotion, or add it to a list.
 */
public interface PromotionActions {
	void openPromotion(CatalogPromotion promotion, String mode, long listId);

	void addPromotionToList(CatalogPromotion promotion, PromoSetting promoRgby, int catalogMode, String filterText);
}
