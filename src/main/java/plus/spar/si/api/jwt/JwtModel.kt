/*
 * Holds the claims of a JWT as nullable fields, with value equality across every claim.
 */
package plus.spar.si.api.jwt

data class JwtModel(
    val iss: String?,
    val apiKey: String?,
    val iat: Long?,
    val exp: Long?,
    val sub: String?,
    val email: String?,
    val UID: String?,
)
