/*
 * Exception that keeps a nullable request identifier private, so callers cannot read it.
 */
package plus.spar.si.ui.utils

class GiftCardError(private val requestId: String?) : Exception()
