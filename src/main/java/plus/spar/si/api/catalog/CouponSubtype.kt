/*
 * Maps integer subtype codes to enum constants, falling back to Unknown for any unmatched code.
 */
package plus.spar.si.api.catalog

import kotlin.jvm.JvmStatic

enum class CouponSubtype(val value: Int) {
    Unknown(-1),
    Normal(0),
    ActivatableCoupon(1),
    ActivatableExclusivelyCoupon(2);

    val isActivableCoupon: Boolean
        get() = this == ActivatableCoupon || this == ActivatableExclusivelyCoupon

    companion object {
        @JvmStatic
        fun fromValue(value: Int): CouponSubtype {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return Unknown
        }
    }
}
