/*
 * Redeems a coupon by POSTing the BuyCouponSSRequest body to "offers/redeem" and parsing the reply
 * into FullBuyCouponSSResponse, with a zero maximum cache time.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class BuyCouponSSTask extends BaseSSPostTask<FullBuyCouponSSResponse> {
	private final BuyCouponSSRequest item;

	public BuyCouponSSTask(BuyCouponSSRequest item) {
		super(FullBuyCouponSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("offers/redeem");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }
}
