package app.catalog2;

import java.util.List;

import app.mvp.DataView;

import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;

/**
 * Shows shopping lists and the too-many-items dialog, and is told when an item is added.
 */
public interface ShoppingListView extends DataView<List<ShoppingList>> {
	void showItemLimitReached();

	void onItemAdded(ShoppingListItem item);
}
