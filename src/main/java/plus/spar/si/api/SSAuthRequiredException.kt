/*
 * Marker throwable carrying nothing. Catch blocks for Exception do not catch it.
 */
package plus.spar.si.api

class SSAuthRequiredException : Throwable()
