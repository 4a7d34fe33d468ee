/*
 * Sends the card number and password; either may be null and is stored as given.
 */
package plus.spar.si.api.supershop

class LoginSSRequest(cardnumber: String?, password: String?) : SsidSSRequest() {
    init {
        mapBody["cardnumber"] = cardnumber
        mapBody["password"] = password
    }
}
