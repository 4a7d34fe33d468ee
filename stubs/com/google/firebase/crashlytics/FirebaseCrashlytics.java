// Stand-in for the Firebase Crashlytics SDK: keeps the log lines, the user id and the recorded exceptions in memory and writes them to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final int MAX_LOG_LINES = 64;
    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private String userId;

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(@NonNull String message) {
        if (logs.size() == MAX_LOG_LINES) logs.remove(0);
        logs.add(message);
        Log.d("FirebaseCrashlytics", message);
    }

    public synchronized void recordException(@NonNull Throwable throwable) {
        exceptions.add(throwable);
        Log.w("FirebaseCrashlytics", "Non-fatal recorded for user " + userId, throwable);
    }

    public synchronized void setUserId(@NonNull String identifier) {
        userId = identifier;
    }
}
