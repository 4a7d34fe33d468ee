/*
 * Registers an account by POSTing the RegisterSSRequest body to the registration endpoint and
 * parsing the reply into FullRegisterSSResponse, with a zero maximum cache time.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class RegisterSSTask extends BaseSSPostTask<FullRegisterSSResponse> {
	/**
	 * RegisterValidationSSTask reads this same field. It is public and not final, so assigning a
	 * new value changes the URL of both tasks.
	 */
	public static String SS_REGISTRATION_ENDPOINT = "registration";
	private final RegisterSSRequest item;

	public RegisterSSTask(RegisterSSRequest item) {
		super(FullRegisterSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl(SS_REGISTRATION_ENDPOINT);
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }
}
