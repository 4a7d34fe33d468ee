/*
 * Request body naming one shopping list by its id, with the single given user id wrapped in a
 * one-element immutable list.
 */
package plus.spar.si.api.share;

import java.util.Collections;
import java.util.List;

import plus.spar.si.api.shoppinglist.ShoppingList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ShareRequest {

	private String shoppingListId;
	private List<String> userIds;

	public ShareRequest(ShoppingList shoppingList, String userId) {
		this.shoppingListId = shoppingList.getId();
		this.userIds = Collections.singletonList(userId);
	}
}
