package app.catalog2;

/**
 * Asks for a SuperShop card: the teaser and the missing-card button of a coupon both lead here.
 * Implementers override the name they use; the others pass the call on.
 */
public interface CouponView {
	default void onSuperShopConnect() {
	}

	default void onSuperShopConnectClicked() {
		onSuperShopConnect();
	}

	default void showSuperShopCardRequired() {
		onSuperShopConnectClicked();
	}

	default void onTeaserClick() {
		showSuperShopCardRequired();
	}

	default void onRetryClick() {
		onTeaserClick();
	}

	default void onRefresh() {
	}
}
