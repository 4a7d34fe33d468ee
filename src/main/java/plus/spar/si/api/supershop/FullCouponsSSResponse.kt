/*
 * Binds WrapperSSResponse to a CouponsSSResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullCouponsSSResponse : WrapperSSResponse<CouponsSSResponse>()
