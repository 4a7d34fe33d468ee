/*
 * Logs in with an access token by POSTing the LoginAccessTokenSSRequest body to
 * "loginWithAccessToken". The reply is read as FullLoginSSResponse, the same type LoginSSTask
 * uses.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class LoginAccessTokenSSTask extends BaseSSPostTask<FullLoginSSResponse> {
	private final LoginAccessTokenSSRequest item;

	public LoginAccessTokenSSTask(LoginAccessTokenSSRequest item) {
		super(FullLoginSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("loginWithAccessToken");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }
}
