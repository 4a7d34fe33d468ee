/*
 * Exception with a message. oldError keeps a wrapped throwable but is not passed on as cause.
 */
package plus.spar.si.api

class GigyaException(override val message: String?, val oldError:Throwable? = null) : Exception(message)
