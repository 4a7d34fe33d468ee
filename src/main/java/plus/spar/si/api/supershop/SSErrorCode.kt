/*
 * Maps integer error codes to named constants, and fromCode returns UNKNOWN for any code that has
 * no match.
 */
package plus.spar.si.api.supershop

import java.util.NoSuchElementException

enum class SSErrorCode(val code: Int) {
    UNKNOWN(0),
    LOGIN_NEEDED(312),
    INFRA_SESSION_EXPIRED(313),
    AUTH_NEEDED(320),
    MISSING_OR_INVALID_SSID(501),
    DATA_VALIDATION_ERROR(502),
    USER_NOT_ABLE_TO_AUTHORIZE(602),
    REMOVE_VALID_NFC_CARD(605);

    companion object {
        /**
         * Runs a linear search over values(). For example, fromCode(313) gives
         * INFRA_SESSION_EXPIRED, while fromCode(999) and fromCode(0) both give UNKNOWN.
         */
        fun fromCode(code: Int) = try {
            values().first { it.code == code }
        } catch (e: NoSuchElementException) {
            UNKNOWN
        }
    }
}
