/*
 * Sends only the signed-in user's card code, read once at construction.
 */
package plus.spar.si.api.supershop

import plus.spar.si.api.DataManager

class CouponDetailsSSRequest : SsidSSRequest() {
    init {
        mapBody["kartyaszam"] = DataManager.getInstance().signedInUser.superShopCard.code
    }
}
