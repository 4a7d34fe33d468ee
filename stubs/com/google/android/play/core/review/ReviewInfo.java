// Stand-in for Play In-App Review: the permission to show one review flow, made for this app when it was requested.
package com.google.android.play.core.review;

import androidx.annotation.NonNull;

public final class ReviewInfo {
    private final String packageName;
    private final long requestedAt;

    ReviewInfo(String packageName, long requestedAt) {
        this.packageName = packageName;
        this.requestedAt = requestedAt;
    }

    @NonNull
    @Override
    public String toString() {
        return "ReviewInfo{packageName=" + packageName + ", requestedAt=" + requestedAt + "}";
    }
}
