/*
 * Asks for page 1 with up to 100 entries of type superkupon for the signed-in user's card. It also
 * sends an empty partner filter and a fixed terminal id.
 */
package plus.spar.si.api.supershop

import plus.spar.si.api.DataManager

class CouponsSSRequest : SsidSSRequest() {
    init {
        mapBody["page"] = "1"
        mapBody["perPage"] = "100"
        mapBody["filters[partners][]"] = ""
        mapBody["filters[types][]"] = "superkupon"
        mapBody["filters[terminalId]"] = "99876543"
        mapBody["kartyaszam"] = DataManager.getInstance().signedInUser.superShopCard.code
    }
}
