/*
 * Callback for adding one item to a shopping list.
 */
package app.search;

import plus.spar.si.api.shoppinglist.ShoppingListItem;

public interface ShoppingListCallback {
    void addToShoppingList(ShoppingListItem shoppingListItem);
}
