/*
 * Connects the app to the Emarsys SDK and to the app's own server for push notifications, and
 * keeps one registration state that subclasses drive. init sets up the SDK, listens for foreground
 * changes and for EventBus sign-in, sign-out, language and push-state events, and installs itself
 * as the in-app and notification event handler. Every event ends in the abstract onEvent. A token
 * change ends in registerForPushNotifications on a background thread. In this class only the
 * success callback of sendRegistrationToServer sets REGISTERED.
 */
package plus.spar.si.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.emarsys.Emarsys;
import com.emarsys.config.EmarsysConfig;
import com.emarsys.mobileengage.api.event.EventHandler;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import plus.spar.si.ApplicationState;
import plus.spar.si.AppLogger;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.event.LanguageChangedEvent;
import plus.spar.si.api.event.SendPushStateEvent;
import plus.spar.si.api.event.SignInEvent;
import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.ui.DeepLinkingActivity;

import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

public abstract class BasePushManager implements ApplicationState.ApplicationStateListener, EventHandler {

    public static String DELETED = "deleted";
    public static String OPENED = "opened";
    public static String SEEN = "seen";

    /**
     * Progress of the server registration. registerPush does nothing while REGISTERING or
     * REGISTERED, and a failed server call returns to NOT_REGISTERED so the next event retries.
     */
    protected enum State {
        NOT_REGISTERED,
        REGISTERING,
        REGISTERED
    }

    protected State state = State.NOT_REGISTERED;
    /**
     * Contact field id passed to Emarsys.setContact. It stays 0 until init reads it from
     * resources.
     */
    private int contactId = 0;

    /**
     * Must run once and early. Emarsys.setup has to come before the getInApp, getPush and
     * setContact calls that follow, and contactId is read before setUserIdAndTags uses it.
     */
    protected void init(Application application) {
        ApplicationState.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        contactId = application.getResources().getInteger(R.integer.emarsys_contact_id);

        Emarsys.setup(new EmarsysConfig
                .Builder()
                .application(application)
                .applicationCode(application.getString(R.string.emarsys_application_code))
                .merchantId(null)
                .enableVerboseConsoleLogging()
                .build());

        Emarsys.getInApp().setEventHandler(this);
        Emarsys.getPush().setNotificationEventHandler(this);
        setUserIdAndTags();
    }

    @Override
    public void onApplicationInBackground() {

    }

    @Override
    public void onApplicationInForeground() {
        onEvent(false);
    }

    @Override
    public void onCurrentVisibleActivity(Activity activity) {

    }

    /**
     * Sign-in and sign-out pass true so the registration is sent to the server again for the new
     * account. Foreground, language and push-setting events pass false and only refresh the push
     * state.
     */
    @Subscribe
    public void onMessageEvent(SignInEvent signInEvent) {
        onEvent(true);
    }

    @Subscribe
    public void onMessageEvent(SignOutEvent signOutEvent) {
        onEvent(true);
    }

    @Subscribe
    public void onMessageEvent(LanguageChangedEvent languageChangedEvent) {
        onEvent(false);
    }

    @Subscribe
    public void onMessageEvent(SendPushStateEvent sendPushStateEvent) {
        onEvent(false);
    }

    abstract void onEvent(boolean sendPushTokenToServer);

    abstract void registerForPushNotifications(String token);

    /**
     * Runs on AsyncTask's background executor, so the caller is not blocked. The state field is
     * neither checked nor changed here.
     */
    public void onTokenUpdated(String newToken) {
        AsyncTask.execute(() -> {
            AppLogger.logInfo("PushManager - onTokenUpdated");
            registerForPushNotifications(newToken);
        });
    }

    /**
     * Only a "DeepLink" event with a payload is handled. A missing "url" key makes getString throw
     * JSONException, which is logged like any other failure to open the screen.
     */
    @Override
    public void handleEvent(@NonNull Context context, @NonNull String eventId, @Nullable JSONObject payload) {
        if ("DeepLink".equals(eventId) && payload != null) {
            try {
                Intent intent = DeepLinkingActivity.createIntent(context, Uri.parse(payload.getString("url")));
                context.startActivity(intent);
            } catch (Exception e) {
                AppLogger.logException("PushManager - handleEvent", e);
            }
        }
    }

    /**
     * The first call moves NOT_REGISTERED to REGISTERING, and later calls return until a server
     * callback changes the state, so overlapping events start only one registration.
     */
    protected void registerPush() {
        if (state == State.REGISTERED || state == State.REGISTERING) {
            return;
        }
        state = State.REGISTERING;
        registerForPushNotifications(Emarsys.getPush().getPushToken());
    }

    /**
     * A null user, or a null or empty id, clears the SDK contact; otherwise the id is set under
     * contactId. It is called again after each token fetch, so the contact follows sign-in and
     * sign-out.
     */
    protected void setUserIdAndTags() {
        AppLogger.logInfo("PushManager - setUserIdAndTags");

        SparUser user = DataManager.getInstance().getSignedInUser();

        @Nullable
        String userId = user != null ? user.getId() : "";

        if (TextUtils.isEmpty(userId)) {
            clearContact();
        } else {
            Emarsys.setContact(contactId, userId);
        }
    }

    private void clearContact() {
        Emarsys.clearContact();
    }

    /**
     * The server result decides the state: success gives REGISTERED, and failure gives
     * NOT_REGISTERED so the next event retries through registerPush.
     */
    protected void sendRegistrationToServer(String token) {
        String hardwareId = Emarsys.getConfig().getHardwareId();
        DataManager.getInstance().registerPush(hardwareId, token, new TaskListener<Void>() {
            @Override
            public void onFailed(Throwable e) {
                AppLogger.logException("Failed to send Push registration to app's server", e);
                state = State.NOT_REGISTERED;
            }

            @Override
            public void onSuccess(Result<Void> result) {
                AppLogger.logInfo("Push registration sent to app's server");
                state = State.REGISTERED;
            }
        });
    }

    /**
     * The notification and analytics settings are read at call time, so each call sends their
     * current values. The result is only logged and the state is left unchanged.
     */
    protected void sendPushStateToServer(String pushToken) {
        boolean allowPush = SettingsManager.areSysNotificationsEnabled();
        boolean allowPersonalization = SettingsManager.isAllowAnalytics();
        String hardwareId = Emarsys.getConfig().getHardwareId();
        DataManager.getInstance().postPushState(allowPush, hardwareId, pushToken, allowPersonalization, new TaskListener<Void>() {
            @Override
            public void onFailed(Throwable e) {
                AppLogger.logInfo("Failed to send push notifications state to app's server");
            }

            @Override
            public void onSuccess(Result<Void> result) {
                AppLogger.logInfo("Push notifications state sent to app's server");
            }
        });
    }
}
