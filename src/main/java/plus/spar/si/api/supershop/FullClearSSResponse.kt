/*
 * Binds WrapperSSResponse to a BaseSSResponse payload, the same payload type as
 * FullBaseSSResponse.
 */
package plus.spar.si.api.supershop

class FullClearSSResponse : WrapperSSResponse<BaseSSResponse>()
