/*
 * Binds WrapperSSResponse to a plain BaseSSResponse payload and adds no members.
 */
package plus.spar.si.api.supershop

class FullBaseSSResponse : WrapperSSResponse<BaseSSResponse>()
