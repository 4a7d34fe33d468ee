/*
 * Binds WrapperSSResponse to a RegisterSSResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullRegisterSSResponse : WrapperSSResponse<RegisterSSResponse>()
