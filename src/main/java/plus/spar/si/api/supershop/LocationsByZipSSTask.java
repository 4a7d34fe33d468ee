/*
 * Looks up locations by POSTing a LocByZipSSRequest body to "locationsByZip" and parsing the reply
 * into FullLocByZipSSResponse, with a zero maximum cache time.
 */
package plus.spar.si.api.supershop;

import plus.spar.si.api.BaseSSPostTask;

public class LocationsByZipSSTask extends BaseSSPostTask<FullLocByZipSSResponse> {
	private final LocByZipSSRequest item;

	public LocationsByZipSSTask(LocByZipSSRequest item) {
		super(FullLocByZipSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("locationsByZip");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }
}
