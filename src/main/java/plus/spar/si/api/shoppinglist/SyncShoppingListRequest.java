/*
 * Request body for the sync call; SyncShoppingListTask returns it from getBodyObject.
 */
package plus.spar.si.api.shoppinglist;

import java.util.List;

public class SyncShoppingListRequest {
  @SuppressWarnings("unused")
  private List<ShoppingList> shoppingLists;

  public SyncShoppingListRequest(List<ShoppingList> shoppingLists) {
    this.shoppingLists = shoppingLists;
  }
}
