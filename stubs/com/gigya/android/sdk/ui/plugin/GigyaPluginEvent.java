// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK: one event of a shown screen-set.
package com.gigya.android.sdk.ui.plugin;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GigyaPluginEvent {
    private final Map<String, Object> eventMap;

    public GigyaPluginEvent(@NonNull Map<String, Object> eventMap) {
        this.eventMap = Collections.unmodifiableMap(new LinkedHashMap<>(eventMap));
    }

    @NonNull
    public Map<String, Object> getEventMap() {
        return eventMap;
    }

    @NonNull
    public String asJson() {
        return new Gson().toJson(eventMap);
    }

    @NonNull
    @Override
    public String toString() {
        return asJson();
    }
}
