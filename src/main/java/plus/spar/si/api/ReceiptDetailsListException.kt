/*
 * Throwable that keeps the underlying error as a public field, not as its cause.
 */
package plus.spar.si.api

class ReceiptDetailsListException(val error: Throwable?) : Throwable()
