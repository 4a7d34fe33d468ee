/*
 * Marker throwable with no message or cause. Because it is not an Exception, catch Exception
 * blocks miss it.
 */
package plus.spar.si.api

class JwtRefreshNeededException : Throwable()
