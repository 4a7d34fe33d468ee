/*
 * Requests an HCE card for the given mobile number, email and birth date. The email is repeated as
 * its confirmation, and "hcecard" and "privacy1" are both sent as "on".
 */
package plus.spar.si.api.supershop

class RequestHceCardRequest(mobile: String, email: String, birthdate: String) : SsidSSRequest() {
    init {
        mapBody["mobile"] = mobile
        mapBody["email"] = email
        mapBody["email_confirm"] = email
        mapBody["hcecard"] = "on"
        mapBody["privacy1"] = "on"
        mapBody["birthdate"] = birthdate
    }
}
