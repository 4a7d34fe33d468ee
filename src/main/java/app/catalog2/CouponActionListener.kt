package app.catalog2

import plus.spar.si.api.catalog.CmsCoupon
import plus.spar.si.api.catalog.ContainerCoupon

/**
 * Listener receiving actions performed on coupons in coupons list
 */
interface CouponActionListener {

    /**
     * Called on click on container coupon.
     *
     * @param item the clicked coupon.
     */
    fun onContainerCouponClick(item: ContainerCoupon)

    /**
     * Called on click on CMS coupon
     *
     * @param item the clicked coupon
     */
    fun onCmsCouponClick(item: CmsCoupon, categoryTitle: String?)
}
