/*
 * Exception with no message or fields; callers can tell it apart only by its type.
 */
package plus.spar.si.ui.utils

class GiftCardAlreadyAddedException : Exception()
