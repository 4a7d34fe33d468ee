/*
 * Binds WrapperSSResponse to a BuyCouponSSResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullBuyCouponSSResponse : WrapperSSResponse<BuyCouponSSResponse>()
