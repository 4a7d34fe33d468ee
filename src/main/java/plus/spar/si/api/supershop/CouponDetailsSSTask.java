/*
 * Loads the details of one offer from "offers/show", choosing the offer by slug in the query
 * string. The request body is optional.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class CouponDetailsSSTask extends BaseSSPostTask<FullCouponDetailsSSResponse> {
	private final CouponDetailsSSRequest item;
	private final String slugId;

	public CouponDetailsSSTask(String slugId) {
		super(FullCouponDetailsSSResponse.class);
		this.item = null;
		this.slugId = slugId;
		// Allows a 2000 ms cache window, while every other task in this package passes zero.
		setMaxCacheTimeMs(2000L);
	}

	public CouponDetailsSSTask(String slugId, CouponDetailsSSRequest item) {
		super(FullCouponDetailsSSResponse.class);
		this.item = item;
		this.slugId = slugId;
		setMaxCacheTimeMs(2000L);
	}

	@Override
	protected String createUrl() {
		// The slug is appended unchanged, so "summer" gives "offers/show?slug=summer".
		return createEndpointUrl("offers/show?slug=" + slugId);
	}

	@Override
	protected Object getBodyObject() { return item != null ? item.getBody() : null; }
}
