/*
 * A plain enum of card kinds, with no attached values or behaviour.
 */
package plus.spar.si.api.catalog

enum class MySparCardType {
    LOYALTY_CARD,
    SS_COUPONS,
    SS_CARD,
    NFC_CARD,
    GIFT_CARD
}
