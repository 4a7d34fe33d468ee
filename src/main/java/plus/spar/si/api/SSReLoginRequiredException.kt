/*
 * Marker throwable with no message or cause, matched only by its type.
 */
package plus.spar.si.api

class SSReLoginRequiredException : Throwable()
