/*
 * Binds WrapperSSResponse to a RequestHceCardResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullRequestHceCardResponse : WrapperSSResponse<RequestHceCardResponse>()
