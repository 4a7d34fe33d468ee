/*
 * Sends the given shopping lists in a POST to the "ShoppingList" endpoint, wrapped in a
 * SyncShoppingListRequest, and parses the reply as a SyncShoppingListResponse. After the base
 * class parses the response, the task visits every item in every returned list and calls
 * setStringInteger on the promotion price of each item that has one.
 */
package plus.spar.si.api.shoppinglist;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import plus.spar.si.api.BasePostTask;

public class SyncShoppingListTask extends BasePostTask<SyncShoppingListResponse> {

  private List<ShoppingList> shoppingLists;

  public SyncShoppingListTask(List<ShoppingList> shoppingLists) {
    super(SyncShoppingListResponse.class);
    this.shoppingLists = shoppingLists;
  }

  @Override
  protected String createUrl() {
    return createEndpointUrl("ShoppingList");
  }

  @Override
  protected Object getBodyObject() {
    return new SyncShoppingListRequest(shoppingLists);
  }

  @Override
  protected SyncShoppingListResponse parse(InputStream stream) throws UnsupportedEncodingException {
    // The base class parses the response; this override only adjusts promotion prices after that.
    SyncShoppingListResponse response = super.parse(stream);

    // Post-process the promotional prices of the returned items.

    if (response != null) {
      List<ShoppingList> responseLists = response.getShoppingLists();
      if (responseLists != null) {
        for (ShoppingList list : responseLists) {

          // Lists, items, promotions and promo prices can each be null, so each level is checked
          // before it is used.
          if (list.getItems() != null) {
            for (ShoppingListItem item : list.getItems()) {

              if (item.getPromotion() != null && item.getPromotion().getPromoPrice() != null) {
                item.getPromotion().getPromoPrice().setStringInteger();
              }
            }
          }
        }
      }
    }
    return response;
  }
}
