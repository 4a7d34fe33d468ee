/*
 * An SSCard whose card type is always SS_COUPONS.
 */
package plus.spar.si.api.auth

import plus.spar.si.api.catalog.MySparCardType

class SSCouponsCard : SSCard() {
    override val cardType: MySparCardType
        get() = MySparCardType.SS_COUPONS
}
