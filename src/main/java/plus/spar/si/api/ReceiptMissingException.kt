/*
 * Marker throwable with no message or cause, extending Throwable rather than Exception.
 */
package plus.spar.si.api

class ReceiptMissingException : Throwable()
