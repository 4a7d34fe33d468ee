/*
 * Click listener that runs the wrapped action only when more than 600 ms of uptime have passed
 * since the last accepted click.
 */
package plus.spar.si.ui.controls

import android.os.SystemClock
import android.view.View

/**
 * Used to avoid accidental double click
 */
class DebouncedClickListener2(private val action: (View) -> Unit) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        if (now - lastClickTime > DELAY_IN_MS) {
            action(v)
            // Rejected clicks don't move the window, so rapid tapping can't postpone the next
            // accepted click.
            lastClickTime = now
        }
    }

    companion object {
        private const val DELAY_IN_MS = 600L
    }
}
