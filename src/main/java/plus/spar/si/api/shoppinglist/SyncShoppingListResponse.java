/*
 * Holds the lists returned by a sync. The filtering constructor drops deleted lists, and it also
 * drops lists whose share was not accepted when excludePendingShared is set.
 */
package plus.spar.si.api.shoppinglist;

import java.util.ArrayList;
import java.util.List;

public class SyncShoppingListResponse {

  private List<ShoppingList> shoppingLists;

  public SyncShoppingListResponse(List<ShoppingList> shoppingLists) {
    this(shoppingLists, false);
  }

  public SyncShoppingListResponse(List<ShoppingList> shoppingLists, boolean excludePendingShared) {
    this.shoppingLists = new ArrayList<>(shoppingLists.size());

    for (ShoppingList shoppingList : shoppingLists) {
      // A list is kept only if it is not deleted and, when pending shares are excluded, only if
      // its share was accepted.
      if (!shoppingList.isDeleted() && (!excludePendingShared || shoppingList.isShareWithMeAccepted())) {
        this.shoppingLists.add(shoppingList);
      }
    }
  }

  public List<ShoppingList> getShoppingLists() {
    // Gives an empty list instead of null, so callers can iterate the result without a null check.
    if (shoppingLists == null)
      shoppingLists = new ArrayList<>();
    return shoppingLists;
  }
}
