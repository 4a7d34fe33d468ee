/*
 * Sends the AuthSSRequest body as a POST to the "auth" endpoint and reads the reply as a
 * FullBaseSSResponse, with a zero maximum cache time. The parseHeaders and parse overrides only
 * call the BaseSSPostTask versions, so headers and body are handled exactly as in the base class.
 */
package plus.spar.si.api.supershop;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import plus.spar.si.api.BaseSSPostTask;

public class AuthSSTask extends BaseSSPostTask<FullBaseSSResponse> {
	private final AuthSSRequest item;

	public AuthSSTask(AuthSSRequest item) {
		super(FullBaseSSResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("auth");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }

	@Override
	protected void parseHeaders(int statusCode, Map<String, List<String>> headers) {
		super.parseHeaders(statusCode, headers);
	}

	@Override
	protected FullBaseSSResponse parse(final InputStream inputStream) throws UnsupportedEncodingException {
		return super.parse(inputStream);
	}
}
