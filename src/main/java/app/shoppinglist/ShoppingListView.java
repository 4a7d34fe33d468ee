/*
 * View contract for a shopping-list screen, adding reminder, loading, ownership and item-added
 * callbacks to the list data view.
 */
package app.shoppinglist;

import app.mvp.DataView;

import plus.spar.si.api.shoppinglist.ShoppingList;

public interface ShoppingListView extends DataView<ShoppingList> {
    void refreshReminder();

    void setLoading(boolean loading);

    void setMyList(boolean myList);

    void showItemAdded();
}
