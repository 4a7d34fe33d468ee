/*
 * Names three coupon margin choices: none, every side, or catalog top.
 */
package plus.spar.si.ui.catalog

enum class CouponMarginType {
    NO_MARGIN,
    ALL_SIDES_MARGIN,
    CATALOG_TOP_MARGIN
}
