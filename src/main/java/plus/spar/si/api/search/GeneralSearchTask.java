/*
 * Builds the request URL from the GeneralSearch endpoint and the URL-encoded query, and reuses
 * SearchTask's parsing of the response.
 */
package plus.spar.si.api.search;

import app.core.UrlEncoder;

public class GeneralSearchTask extends SearchTask {

	public GeneralSearchTask(String query) {
		super(query);
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl(String.format("GeneralSearch?query=%s", UrlEncoder.encode(query)));
	}
}
