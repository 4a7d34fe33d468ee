/*
 * Sends the non-null access token under "access_token" in the inherited body.
 */
package plus.spar.si.api.supershop

class LoginAccessTokenSSRequest(accessToken: String) : SsidSSRequest() {
    init {
        mapBody["access_token"] = accessToken
    }
}
