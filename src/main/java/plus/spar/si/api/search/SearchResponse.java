/*
 * Holds a search reply: the query it answers, the matched articles and the promotions. Both list
 * getters replace a missing list with Collections.emptyList(), so callers always get a non-null
 * list, which they cannot add to.
 */
package plus.spar.si.api.search;

import java.util.Collections;
import java.util.List;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;

public class SearchResponse {

	private String query;
	private List<ShoppingListArticleItem> items;
	private List<CatalogItem> promotions;

	public List<ShoppingListArticleItem> getItems() {
		if (items == null) {
			items = Collections.emptyList();
		}

		return items;
	}

	public List<CatalogItem> getPromotions() {
		if (promotions == null) {
			promotions = Collections.emptyList();
		}

		return promotions;
	}

	public String getQuery() {
		return query;
	}
}
