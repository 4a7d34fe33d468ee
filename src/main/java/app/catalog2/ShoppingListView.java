package app.catalog2;

import java.util.List;

import app.mvp.DataView;

import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;

/**
 * Shows shopping lists, offers list creation, and removes single items.
 */
public interface ShoppingListView extends DataView<List<ShoppingList>> {
	void showCreateList();

	void removeListItem(ShoppingListItem item);
}
