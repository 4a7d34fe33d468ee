package app.catalog2;

import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.landing.PromoSetting;

/**
 * Callbacks from promotion items: add the promotion to a list, or open it.
 */
public interface PromotionActions {
	void addPromotionToList(CatalogPromotion promotion, String mode, long listId);

	void openPromotion(CatalogPromotion promotion, PromoSetting promoRgby, int catalogMode, String filterText);
}
