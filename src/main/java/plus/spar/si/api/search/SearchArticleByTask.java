/*
 * Looks up a single catalog article with a GET and parses the reply into a
 * ShoppingListArticleItem. The flag given at construction decides both which query parameter
 * carries the code and whether the parsed item is marked as coming from an EAN scan.
 */
package plus.spar.si.api.search;

import app.core.UrlEncoder;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import plus.spar.si.api.BaseGetTask;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;

public class SearchArticleByTask extends BaseGetTask<ShoppingListArticleItem> {

	private final String code;
	private final boolean searchByArticleNumber;

	public SearchArticleByTask(String code, boolean searchByArticleNumber) {
		super(ShoppingListArticleItem.class);
		this.code = code;
		this.searchByArticleNumber = searchByArticleNumber;
	}

	@Override
	protected String createUrl() {
		// For example, code "123" with the flag true gives Catalog/article?articleNumber=123, and
		// with the flag false gives Catalog/article?ean=123, after URL-encoding the code.
		return createEndpointUrl(String.format("Catalog" + (searchByArticleNumber ? "/article?articleNumber=%s" : "/article?ean=%s"), UrlEncoder.encode(code)));
	}

	@Override
	protected boolean useUserCacheGroup() {
		return false;
	}

	@Override
	protected ShoppingListArticleItem parse(InputStream inputStream) throws UnsupportedEncodingException {
		ShoppingListArticleItem item = super.parse(inputStream);

		// Only EAN lookups mark the item, and a null parse result is returned unchanged.
		if (!searchByArticleNumber && item != null) {
			item.setFromEanScan(true);
		}

		return item;
	}
}
