/*
 * Puts the coupon slug and the signed-in user's card code into the inherited body.
 */
package plus.spar.si.api.supershop

import plus.spar.si.api.DataManager

class BuyCouponSSRequest(id: String?) : SsidSSRequest() {
    init {
        mapBody["slug"] = id
        // The card code is read once, when the request is constructed.
        mapBody["kartyaszam"] = DataManager.getInstance().signedInUser.superShopCard.code
    }
}
