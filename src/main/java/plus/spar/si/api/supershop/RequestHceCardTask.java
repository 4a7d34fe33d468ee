/*
 * Requests an HCE card by POSTing the RequestHceCardRequest body to "requestHceCard" and parsing
 * the reply into FullRequestHceCardResponse, with a zero maximum cache time. The parseHeaders and
 * parse overrides only call the BaseSSPostTask versions, so the base class handles headers and
 * body unchanged.
 */
package plus.spar.si.api.supershop;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import plus.spar.si.api.BaseSSPostTask;

public class RequestHceCardTask extends BaseSSPostTask<FullRequestHceCardResponse> {
	private final RequestHceCardRequest item;

	public RequestHceCardTask(RequestHceCardRequest item) {
		super(FullRequestHceCardResponse.class);
		this.item = item;
		setMaxCacheTimeMs(0L);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("requestHceCard");
	}

	@Override
	protected Object getBodyObject() { return item.getBody(); }

	@Override
	protected void parseHeaders(int statusCode, Map<String, List<String>> headers) {
		super.parseHeaders(statusCode, headers);
	}

	@Override
	protected FullRequestHceCardResponse parse(final InputStream inputStream) throws UnsupportedEncodingException {
		return super.parse(inputStream);
	}
}
