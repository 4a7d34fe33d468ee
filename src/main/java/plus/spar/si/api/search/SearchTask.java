/*
 * Sends a GET search for a query and parses the reply into a SearchResponse. It then calls
 * setStringInteger on the price of each promotion that has one, so callers receive prices already
 * prepared. Subclasses such as GeneralSearchTask override only createUrl and read the protected
 * query field, so they keep this parsing step.
 */
package plus.spar.si.api.search;

import app.core.UrlEncoder;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import plus.spar.si.api.BaseGetTask;
import plus.spar.si.api.catalog.CatalogItem;

public class SearchTask extends BaseGetTask<SearchResponse> {

	protected final String query;

	public SearchTask(String query) {
		super(SearchResponse.class);
		this.query = query;
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl(String.format("Search?query=%s", UrlEncoder.encode(query)));
	}

	@Override
	protected boolean useUserCacheGroup() {
		return false;
	}

	@Override
	protected SearchResponse parse(InputStream inputStream) throws UnsupportedEncodingException {
		SearchResponse searchResponse = super.parse(inputStream);

		// Set up the integer string of each promotion price
		if (searchResponse != null && searchResponse.getPromotions() != null)
			for (CatalogItem item : searchResponse.getPromotions())
				if (item.getPromoPrice() != null) item.getPromoPrice().setStringInteger();

		return searchResponse;
	}
}
