/*
 * Exception that adds only a nullable, publicly readable request identifier.
 */
package plus.spar.si.ui.utils

class ActivateCouponException(val requestId: String?) : Exception()
