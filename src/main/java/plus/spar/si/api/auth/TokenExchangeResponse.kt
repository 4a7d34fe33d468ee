/*
 * Session token, secret and expiry from a token exchange, all nullable.
 */
package plus.spar.si.api.auth

data class TokenExchangeResponse (
        val sessionToken: String?,
        val sessionSecret: String?,
        val expires_in: Long?
)
