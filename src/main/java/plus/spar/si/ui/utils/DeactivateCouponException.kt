/*
 * Exception that adds only a nullable, publicly readable request identifier.
 */
package plus.spar.si.ui.utils

class DeactivateCouponException(val requestId: String?) : Exception()
