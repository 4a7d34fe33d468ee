/*
 * Gives list rows access to the shopping-list item they show.
 */
package app.shoppinglist;

import plus.spar.si.api.shoppinglist.ShoppingListItem;

public interface ShoppingListItemProvider {
    ShoppingListItem getItem();
}
