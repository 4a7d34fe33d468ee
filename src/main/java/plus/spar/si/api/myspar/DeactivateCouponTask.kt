/*
 * Builds the deactivation URL for one coupon by placing its promo id into the endpoint path.
 */
package plus.spar.si.api.myspar

import plus.spar.si.api.BasePostTask

class DeactivateCouponTask(private val promoId: String) : BasePostTask<Void>(Void::class.java) {

    override fun createUrl(): String =
        createEndpointUrl("Profile/cupon/$promoId/deactivate")

}
