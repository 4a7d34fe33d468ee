/*
 * Fetches the points history by POSTing an SsidSSRequest body to "history" and parsing the reply
 * into FullHistorySSResponse. Before the body is parsed, parse copies the reply's server time into
 * historyLastTimestamp on the shared SuperShopDataManager singleton. That field therefore holds
 * the server time of the latest history reply that carried one.
 */
package plus.spar.si.api.supershop;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import plus.spar.si.api.BaseSSPostTask;
import plus.spar.si.api.SuperShopDataManager;

public class HistorySSTask extends BaseSSPostTask<FullHistorySSResponse> {
	private final SsidSSRequest item;

	public HistorySSTask() {
		super(FullHistorySSResponse.class);
		this.item = null;
		setMaxCacheTimeMs(0L);
	}

	public HistorySSTask(SsidSSRequest item) {
		super(FullHistorySSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("history");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }

	@Override
	protected FullHistorySSResponse parse(final InputStream inputStream) throws UnsupportedEncodingException {
		// A null server time leaves the stored value unchanged. Otherwise it is saved as epoch
		// milliseconds before the body is parsed.
		Date serverTime = getServerTime();
		if (serverTime != null) {
			SuperShopDataManager.getInstance().historyLastTimestamp = serverTime.getTime();
		}
		return super.parse(inputStream);
	}
}
