/*
 * Gets Firebase Cloud Messaging tokens and hands them to the Emarsys SDK and to the app's server.
 * onApplicationCreate builds the single instance, and its constructor runs init. While REGISTERED,
 * each event fetches the token again; in any other state it calls registerPush, which comes back
 * through registerForPushNotifications. An empty token, or a failed or cancelled fetch, resets the
 * state to NOT_REGISTERED so the next event starts over.
 */
package plus.spar.si.push;

import android.app.Application;
import android.text.TextUtils;

import com.emarsys.Emarsys;
import com.google.firebase.messaging.FirebaseMessaging;

import plus.spar.si.AppLogger;

public class PushManager extends BasePushManager {

    private static PushManager instance;

    private PushManager(Application application) {
        init(application);
    }

    /**
     * Returns null until onApplicationCreate has run.
     */
    public static PushManager getInstance() {
        return instance;
    }

    public static void onApplicationCreate(Application application) {
        instance = new PushManager(application);
    }

    @Override
    protected void onEvent(boolean sendPushTokenToServer) {
        // Example: on a sign-out while REGISTERED, the token is fetched and set in the SDK. The
        // contact is cleared if no user is signed in, the registration is sent again because the
        // flag is true, and the push state is posted.
        if (state == State.REGISTERED) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> {
                        if (!TextUtils.isEmpty(token)) {
                            AppLogger.logInfo("PushManager - onEvent firebase push token fetched");
                            Emarsys.getPush().setPushToken(token);
                            setUserIdAndTags();
                            if (sendPushTokenToServer) {
                                sendRegistrationToServer(token);
                            }
                            sendPushStateToServer(token);
                        } else {
                            state = State.NOT_REGISTERED;
                        }
                    })
                    .addOnFailureListener(error -> {
                        AppLogger.logErrorWithException("PushManager - onEvent firebase push token failure", error);
                        state = State.NOT_REGISTERED;
                    })
                    .addOnCanceledListener(() -> state = State.NOT_REGISTERED);
        } else {
            registerPush();
        }
    }

    @Override
    protected void registerForPushNotifications(String token) {
        if (token == null) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(newToken -> {
                        if (!TextUtils.isEmpty(newToken)) {
                            AppLogger.logInfo("PushManager firebase push token fetched");
                            // The contact and server calls wait for the SDK's completion callback,
                            // and its status is not looked at. The REGISTERED branch of onEvent
                            // sets the token without waiting.
                            Emarsys.getPush().setPushToken(newToken, status -> {
                                setUserIdAndTags();
                                sendRegistrationToServer(newToken);
                                sendPushStateToServer(newToken);
                            });
                        } else {
                            state = State.NOT_REGISTERED;
                        }
                    })
                    .addOnFailureListener(error -> {
                        AppLogger.logErrorWithException("PushManager firebase push token failure", error);
                        state = State.NOT_REGISTERED;
                    })
                    .addOnCanceledListener(() -> state = State.NOT_REGISTERED);
        } else {
            setUserIdAndTags();
            sendRegistrationToServer(token);
            sendPushStateToServer(token);
        }
    }

}
