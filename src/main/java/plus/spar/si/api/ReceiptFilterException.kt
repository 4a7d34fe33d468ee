/*
 * Marker throwable carrying nothing, so callers tell it apart by type alone.
 */
package plus.spar.si.api

class ReceiptFilterException : Throwable()
