/*
 * View contract for a SuperShop card screen fed with user and cards data. It shows card info, card
 * history, coupons and the super coupon, each with a flag saying whether the data came from cache.
 * It also lets the presenter read back the shown info, history, selected card type and super
 * coupon image.
 */
package app.giftcards;

import app.mvp.DataView;

import plus.spar.si.api.catalog.MySparCardType;
import plus.spar.si.api.landing.SuperShopSuperCoupon;
import plus.spar.si.api.myspar.giftcard.UserAndCardsResponse;
import plus.spar.si.api.supershop.FullCardInfoSSResponse;
import plus.spar.si.api.supershop.FullCouponsSSResponse;
import plus.spar.si.api.supershop.FullHistorySSResponse;

public interface SuperShopCardView extends DataView<UserAndCardsResponse> {
	void switchToCouponsPage();

	String getSuperCouponDetailsImage();

	FullHistorySSResponse getCardHistory();

	void showCardHistory(FullHistorySSResponse response, boolean fromCache);

	void showCardInfo(FullCardInfoSSResponse response, boolean fromCache);

	MySparCardType getSelectedCardType();

	void redrawCards();

	void onCardsRetry();

	void showSuperCoupon(SuperShopSuperCoupon response, boolean fromCache);

	FullCardInfoSSResponse getCardInfo();

	void showCoupons(FullCouponsSSResponse information, boolean fromCache);
}
