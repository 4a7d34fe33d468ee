/*
 * Sends the given zip code under "zipcode" in the inherited body.
 */
package plus.spar.si.api.supershop

class LocByZipSSRequest(zipCode: String?) : SsidSSRequest() {
    init {
        mapBody["zipcode"] = zipCode
    }
}
