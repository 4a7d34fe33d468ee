/*
 * Sends the non-null refresh token under "refresh_token" in the inherited body.
 */
package plus.spar.si.api.supershop

class RefreshTokensSSRequest(refreshToken: String) : SsidSSRequest() {
    init {
        mapBody["refresh_token"] = refreshToken
    }
}
