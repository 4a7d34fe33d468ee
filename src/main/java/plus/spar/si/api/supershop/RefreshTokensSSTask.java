/*
 * Renews tokens by POSTing the RefreshTokensSSRequest body to "loginRefreshTokens" and parsing the
 * reply into FullRefreshTokensSSResponse, with a zero maximum cache time.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class RefreshTokensSSTask extends BaseSSPostTask<FullRefreshTokensSSResponse> {
	private final RefreshTokensSSRequest item;

	public RefreshTokensSSTask(RefreshTokensSSRequest item) {
		super(FullRefreshTokensSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("loginRefreshTokens");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }
}
