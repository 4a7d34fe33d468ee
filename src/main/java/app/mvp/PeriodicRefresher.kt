package app.mvp

import android.os.Handler
import android.os.Looper
import java.util.Calendar

/**
 * Facilitates periodic re-execution of a given Runnable on the Main thread.
 */
class PeriodicRefresher(
    /**
     * Refresh interval in seconds.
     */
    private val intervalInSec: Long,
    /**
     * The action (job) to be executed periodically. It may be null.
     */
    private var refreshJob: Runnable?,
    /**
     * If set to false, the next run happens `intervalInSec` seconds after the
     * previous one. Otherwise, the delay is reduced by the current second of
     * the minute, aligning the runs to full minutes.
     */
    private var onFullMinuteOnly: Boolean = false
) : Runnable {

    /**
     * Scheduled runs are posted to the main looper, but the first run after reset happens directly
     * on whatever thread calls start.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private var firstRun = true

    /**
     * Computes the number of milliseconds until the next job invocation.
     * @return the number of milliseconds until the next job invocation.
     */
    private fun computeDelayMillis(): Long = if (onFullMinuteOnly) {
        // Example with intervalInSec 60: at second 45 the delay is 15 s (15000 ms); at second 0 it
        // is the full 60 s.
        val currentSecond = Calendar.getInstance()[Calendar.SECOND]
        val timeUntilNextSecond = if (currentSecond == 0) intervalInSec else intervalInSec - currentSecond
        timeUntilNextSecond * 1000
    } else intervalInSec * 1000L

    /**
     * Schedules a new call to `run()` after `computeDelayMillis()` milliseconds.
     */
    private fun scheduleNext() {
        handler.postDelayed(this, computeDelayMillis())
    }

    private fun cancelScheduled() {
        // Removes every pending post of this refresher, not just the most recent one.
        handler.removeCallbacks(this)
    }

    /**
     * Resets the job (will be executed immediately when start is called).
     * Another job-scheduling will happen after `computeDelayMillis()`
     * milliseconds.
     */
    fun reset() {
        // Nothing runs here; the job runs again on the next start.
        firstRun = true
        cancelScheduled()
    }

    /**
     * Begins periodic execution of `refreshJob`, either immediately if it's
     * the first execution that happens after a call to ::reset or
     * `computeDelayMillis` from the previous job execution.
     */
    fun start() {
        // Later calls replace any already pending run with one posted after the computed delay.
        if (firstRun) {
            firstRun = false
            run()
        } else {
            cancelScheduled()
            scheduleNext()
        }
    }

    /**
     * Runnable implementation. First executes `refreshJob`, then schedules
     * a new call to `run()` `computeDelayMillis` milliseconds from now.
     */
    override fun run() {
        refreshJob?.run()
        // Reposting after each job keeps the cycle going until reset removes it, and the delay is
        // recomputed for every run.
        handler.postDelayed(this, computeDelayMillis())
    }
}
