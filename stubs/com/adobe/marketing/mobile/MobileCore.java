// Stand-in for the Adobe Experience Platform Mobile SDK core: keeps the application, configuration, registered
// extensions, lifecycle state and every tracked state and action (with its context data) in memory; tracking before
// start() is held back and kept once started, as the SDK queues it.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracked states, actions and lifecycle calls are only kept in memory and written to logcat, never
 * sent to Adobe's servers as the SDK does. configureWithAppID only stores the id, where the SDK
 * fetches the remote configuration for it. Registering an extension only records its name, so no
 * extension adds behaviour here.
 */
public class MobileCore {
    private static final String TAG = "AdobeExperienceSDK";
    private static Application application;
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static String appId;
    private static boolean started;
    private static boolean lifecycleRunning;
    private static final Set<String> extensions = new LinkedHashSet<>();
    private static final List<Object[]> queued = new ArrayList<>();
    private static final List<Object[]> tracked = new ArrayList<>();

    public static synchronized void setApplication(Application app) {
        application = app;
    }

    public static synchronized void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static synchronized void configureWithAppID(String id) {
        appId = id;
        log("Configured with app id " + id);
    }

    static synchronized void registerExtension(String name) {
        extensions.add(name);
        log("Registered extension " + name);
    }

    public static void start(AdobeCallback<?> completionCallback) {
        synchronized (MobileCore.class) {
            if (application == null) throw new IllegalStateException("setApplication must be called before start");
            started = true;
            tracked.addAll(queued);
            queued.clear();
        }
        if (completionCallback != null) completionCallback.call(null);
    }

    public static synchronized void lifecycleStart(Map<String, String> additionalContextData) {
        if (!lifecycleRunning) {
            lifecycleRunning = true;
            record("lifecycleStart", null, additionalContextData);
        }
    }

    public static synchronized void lifecyclePause() {
        if (lifecycleRunning) {
            lifecycleRunning = false;
            record("lifecyclePause", null, null);
        }
    }

    public static synchronized void trackState(String state, Map<String, String> contextData) {
        record("trackState", state, contextData);
    }

    public static synchronized void trackAction(String action, Map<String, String> contextData) {
        record("trackAction", action, contextData);
    }

    private static void record(String call, String name, Map<String, String> data) {
        Object[] event = {call, name, data != null ? new HashMap<>(data) : Collections.emptyMap(), System.currentTimeMillis()};
        (started ? tracked : queued).add(event);
        log(call + " " + (name != null ? name : "") + " " + event[2]);
    }

    private static void log(String message) {
        if (logLevel.compareTo(LoggingMode.DEBUG) >= 0) Log.d(TAG, message + (appId != null ? "" : " (not configured)"));
    }
}
