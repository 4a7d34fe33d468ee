/*
 * Binds WrapperSSResponse to a LoginSSResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullLoginSSResponse : WrapperSSResponse<LoginSSResponse>()
