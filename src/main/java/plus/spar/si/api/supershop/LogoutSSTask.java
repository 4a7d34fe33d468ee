/*
 * Logs out by POSTing an SsidSSRequest body to "logout" and reading the reply as a plain
 * FullBaseSSResponse.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class LogoutSSTask extends BaseSSPostTask<FullBaseSSResponse> {
	private final SsidSSRequest item;

	public LogoutSSTask(SsidSSRequest item) {
		super(FullBaseSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("logout");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }
}
