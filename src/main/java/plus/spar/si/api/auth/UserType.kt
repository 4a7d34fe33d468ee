/*
 * Maps numeric user type codes to enum constants, and codes 2 and 3 have no constant.
 */
package plus.spar.si.api.auth

enum class UserType(val value: Int) {
    Unknown(-1),
    NORMAL(0),
    NORMAL_SUPERSHOP_USER(1),
    EMPLOYEE_WITH_SUPERSHOP_CARD(4),
    EXTERNAL_EMPLOYEE_WITH_SUPERSHOP_CARD(5);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): UserType {
            for (enum in values()) {
                if (enum.value == value) {
                    return enum
                }
            }
            return Unknown
        }
    }
}
