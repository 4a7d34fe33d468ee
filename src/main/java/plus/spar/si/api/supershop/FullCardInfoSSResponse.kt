/*
 * Binds WrapperSSResponse to a CardInfoSSResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullCardInfoSSResponse : WrapperSSResponse<CardInfoSSResponse>()
