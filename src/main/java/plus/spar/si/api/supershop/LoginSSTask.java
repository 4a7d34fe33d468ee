/*
 * Logs in by POSTing the LoginSSRequest body to "login" and parsing the reply into
 * FullLoginSSResponse, with a zero maximum cache time.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class LoginSSTask extends BaseSSPostTask<FullLoginSSResponse> {
	private final LoginSSRequest item;

	public LoginSSTask(LoginSSRequest item) {
		super(FullLoginSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("login");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }
}
