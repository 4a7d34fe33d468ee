/*
 * Binds WrapperSSResponse to a CouponDetailsSSResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullCouponDetailsSSResponse : WrapperSSResponse<CouponDetailsSSResponse>()
