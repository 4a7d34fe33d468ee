/*
 * Coupon status view that is also told about plain catalog coupon selections.
 */
package app.catalog2;

import plus.spar.si.api.catalog.CatalogPlainCoupon;

public interface CatalogCouponView extends CouponStatusView {
	void onPlainCouponSelected(CatalogPlainCoupon promo, String listId, long shopId);
}
