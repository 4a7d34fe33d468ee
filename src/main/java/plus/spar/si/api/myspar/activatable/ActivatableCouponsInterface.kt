/*
 * Callbacks that report a coupon's update outcome by promo number, plus three dialog requests for
 * error cases.
 */
package plus.spar.si.api.myspar.activatable

interface ActivatableCouponsInterface {
    fun activatableCouponUpdated(promoNumber: String, status: ActivableUpdatedStatus)
    fun showExclusiveCouponErrorDialog(promoNumber: String)
    fun showActivableCouponDateRangeNotValidDialog()
    fun showDialogError(exception: Throwable?, reqCode: Int)
}
