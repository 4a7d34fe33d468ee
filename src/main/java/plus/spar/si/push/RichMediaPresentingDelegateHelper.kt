/*
 * Tracks the Emarsys AppStarted event at most once per process; any setAppStartingDone call, even
 * an ignored one, marks start-up complete.
 */
package plus.spar.si.push

import com.emarsys.Emarsys
import plus.spar.si.analytics.AnalyticsEventName

object RichMediaPresentingDelegateHelper {
  private var appStartingCompleted = false

  fun setAppStartingDone(ignore: Boolean = false) {
    if (ignore.not() && !appStartingCompleted) {
      Emarsys.trackCustomEvent(AnalyticsEventName.AppStarted.value, null)
    }
    appStartingCompleted = true
  }
}
