package app.main.listener

/**
 * Single no-argument callback for a tap on the super coupon teaser.
 */
interface Refreshable {
    fun onSuperCouponTeaserClicked()
}
