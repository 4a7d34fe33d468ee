// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK: the JSON answer of an API call; fields are read by
// dotted path ("profile.email") and accounts parsed into the app's account class with Gson.
package com.gigya.android.sdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GigyaApiResponse {
    private final String json;
    private final JsonObject object;

    public GigyaApiResponse(@NonNull String json) {
        this.json = json;
        this.object = JsonParser.parseString(json).getAsJsonObject();
    }

    public boolean contains(@NonNull String key) {
        return object.has(key);
    }

    @Nullable
    public <V> V getField(@NonNull String path, @NonNull Class<V> clazz) {
        JsonElement element = object;
        for (String key : path.split("\\.")) {
            if (element == null || !element.isJsonObject()) return null;
            element = element.getAsJsonObject().get(key);
        }
        return element == null ? null : new Gson().fromJson(element, clazz);
    }

    @Nullable
    public <V> V parseAccountTo(@NonNull Class<V> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    @NonNull
    public String asJson() {
        return json;
    }

    @NonNull
    @Override
    public String toString() {
        return json;
    }
}
