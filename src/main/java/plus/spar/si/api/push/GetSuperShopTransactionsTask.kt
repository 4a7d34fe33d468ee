/*
 * Fetches SuperShop transactions with a GET to "Profile/SuperShopTransactions" and parses them as
 * SuperShopTransactionsResponse.
 */
package plus.spar.si.api.push

import plus.spar.si.api.BaseGetTask

class GetSuperShopTransactionsTask :
  BaseGetTask<SuperShopTransactionsResponse>(SuperShopTransactionsResponse::class.java) {
  override fun createUrl(): String {
    return createEndpointUrl("Profile/SuperShopTransactions")
  }
}
