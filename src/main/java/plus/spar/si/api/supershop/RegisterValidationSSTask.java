/*
 * POSTs a RegisterValidationSSRequest body to the same registration endpoint as RegisterSSTask and
 * reads the reply as FullRegisterSSResponse. The two tasks differ only in the request type whose
 * body they send.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class RegisterValidationSSTask extends BaseSSPostTask<FullRegisterSSResponse> {
	private final RegisterValidationSSRequest item;

	public RegisterValidationSSTask(RegisterValidationSSRequest item) {
		super(FullRegisterSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl(RegisterSSTask.SS_REGISTRATION_ENDPOINT);
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }
}
