/*
 * Fetches the coupon list by POSTing a CouponsSSRequest body to "offers/list" and parsing the
 * reply into FullCouponsSSResponse. Before the body is parsed, parse copies the reply's server
 * time into couponsLastTimestamp on the shared SuperShopDataManager singleton. That field
 * therefore holds the server time of the latest list reply that carried one.
 */
package plus.spar.si.api.supershop;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import plus.spar.si.api.BaseSSPostTask;
import plus.spar.si.api.SuperShopDataManager;

public class CouponsSSTask extends BaseSSPostTask<FullCouponsSSResponse> {
	private final CouponsSSRequest item;

	public CouponsSSTask() {
		super(FullCouponsSSResponse.class);
		this.item = null;
		setMaxCacheTimeMs(0L);
	}

	public CouponsSSTask(CouponsSSRequest item) {
		super(FullCouponsSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("offers/list");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }

	@Override
	protected FullCouponsSSResponse parse(final InputStream inputStream) throws UnsupportedEncodingException {
		// When no server time is available, the earlier timestamp is kept. Otherwise
		// Date.getTime() stores it as epoch milliseconds before the body is parsed.
		Date serverTime = getServerTime();
		if (serverTime != null) {
			SuperShopDataManager.getInstance().couponsLastTimestamp = serverTime.getTime();
		}
		return super.parse(inputStream);
	}
}
