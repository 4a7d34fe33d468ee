// Stand-in for the Firebase Analytics SDK: checks each event name as Firebase does and keeps the valid events in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<Bundle> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        // Names are 1-40 letters, digits or underscores, start with a letter and avoid the reserved prefixes.
        if (!name.matches("[A-Za-z][A-Za-z0-9_]{0,39}") || name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.w("FA", "Invalid event name, event dropped: " + name);
            return;
        }
        Bundle event = params != null ? new Bundle(params) : new Bundle();
        event.putString("_event_name", name);
        synchronized (events) {
            events.add(event);
        }
    }

    public static class Param {
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
    }
}
