/*
 * Binds WrapperSSResponse to a LocByZipSSResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullLocByZipSSResponse : WrapperSSResponse<LocByZipSSResponse>()
