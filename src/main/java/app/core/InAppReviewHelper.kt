/*
 * Asks Google Play for an in-app review and, when the request succeeds, launches the review flow,
 * sends an analytics event and stores the given date moved 182 days ahead through SettingsManager.
 * requestInAppReview is the entry point. When Google Play services are unavailable, it stores the
 * same shifted date without asking. Otherwise the shifted date is stored later, in the completion
 * listener.
 */
package app.core

import android.app.Activity
import app.analytics2.AnalyticsDispatcher
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.Calendar
import plus.spar.si.api.SettingsManager

object InAppReviewHelper {

    private fun launchReviewIfSuccessful(
        manager: ReviewManager,
        activity: Activity,
        calendar: Calendar,
        reviewInfoTask: Task<*>
    ) {
        // A failed request stores nothing and sends no event. Once launchReviewFlow is called, the
        // event and the date are recorded without waiting for its returned task.
        if (reviewInfoTask.isSuccessful) {
            manager.launchReviewFlow(activity, reviewInfoTask.result as ReviewInfo)

            val analyticsManager = AnalyticsDispatcher.getInstance()
            analyticsManager.onAutomaticAppReviewTriggered()

            // Next review attempt is allowed about half a year later
            calendar.add(Calendar.DAY_OF_MONTH, 182)
            SettingsManager.setInAppReviewLastEpoch(calendar.timeInMillis)
        }
    }

    fun requestInAppReview(activity: Activity, today: Calendar) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            val manager: ReviewManager = ReviewManagerFactory.create(activity)
            val reviewInfoTask = manager.requestReviewFlow()


            reviewInfoTask.addOnCompleteListener { task ->
                launchReviewIfSuccessful(manager, activity, today, task)
            }
        } else {
            // add changes the caller's Calendar object, as it does in the success path.
            today.add(Calendar.DAY_OF_MONTH, 182)
            SettingsManager.setInAppReviewLastEpoch(today.timeInMillis)
        }
    }
}
