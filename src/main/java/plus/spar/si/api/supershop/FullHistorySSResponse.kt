/*
 * Binds WrapperSSResponse to a HistorySSResponse payload and adds nothing else.
 */
package plus.spar.si.api.supershop

class FullHistorySSResponse : WrapperSSResponse<HistorySSResponse>()
