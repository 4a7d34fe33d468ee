/*
 * Firebase messaging service that hands incoming messages to the Emarsys helper and forwards each
 * new push token to both Emarsys and PushManager.
 */
package plus.spar.si.push

import com.emarsys.Emarsys
import com.emarsys.service.EmarsysFirebaseMessagingServiceUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import plus.spar.si.AppLogger

class SparPushNotificationService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        EmarsysFirebaseMessagingServiceUtils.handleMessage(this, message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Forward the token received by Firebase to Emarsys SDK
        Emarsys.push.setPushToken(token)
        // A failure to report the token to PushManager is logged and recorded in Crashlytics
        // rather than thrown, so the token already given to Emarsys stays set.
        try {
            // Forward the token received by Firebase to our reporting on backend
            PushManager.getInstance().onTokenUpdated(token)
        } catch (e: Exception) {
            AppLogger.logErrorWithException("SparPushNotificationService - onNewToken - failed reporting to server", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
