/*
 * A Throwable that keeps an earlier error in oldError without making it the cause.
 */
package plus.spar.si.api

class TokenExchangeError(val oldError: Throwable?) : Throwable()
