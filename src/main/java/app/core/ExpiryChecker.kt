/*
 * Tells whether a timestamp in epoch milliseconds is stale against the current clock.
 */
package app.core

import kotlin.jvm.JvmStatic

object ExpiryChecker {
    @JvmStatic
    fun isExpired(lastTimestamp: Long, timeUntilExpired: Long): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        val timeDiff = currentTimestamp - lastTimestamp
        // -1 marks an unset timestamp, and a timestamp in the future also counts as expired.
        return lastTimestamp == -1L || timeDiff < 0L || timeDiff > timeUntilExpired
    }
}
