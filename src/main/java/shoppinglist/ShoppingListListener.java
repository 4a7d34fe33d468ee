/*
 * Callback that receives the shopping list that has changed.
 */
package shoppinglist;

import plus.spar.si.api.shoppinglist.ShoppingList;

public interface ShoppingListListener {
    void onListChanged(ShoppingList list);
}
