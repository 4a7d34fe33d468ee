/*
 * Sends the card number and birth date under "cardnumber" and "birthdate".
 */
package plus.spar.si.api.supershop

class RegisterSSRequest(cardNum: String?, dob: String?) : SsidSSRequest() {
    init {
        mapBody["cardnumber"] = cardNum
        mapBody["birthdate"] = dob
    }
}
