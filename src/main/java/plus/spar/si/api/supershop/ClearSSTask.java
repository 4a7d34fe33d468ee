/*
 * POSTs a ClearSSRequest body to the "clear" endpoint and parses the reply into
 * FullClearSSResponse, with a zero maximum cache time.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class ClearSSTask extends BaseSSPostTask<FullClearSSResponse> {
	private final ClearSSRequest item;

	public ClearSSTask(ClearSSRequest item) {
		super(FullClearSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("clear");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }
}
