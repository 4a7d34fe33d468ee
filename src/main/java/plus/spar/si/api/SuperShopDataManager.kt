package plus.spar.si.api

private const val COOKIE_HEADER = "Cookie"
/**
 * Default timeout is 20000 ms, which is 20 s. Logout uses a shorter 10 s.
 */
private const val DEFAULT_TIMEOUT_MS = 20000
private const val LOGOUT_TIMEOUT_MS = 10000
