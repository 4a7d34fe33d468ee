// Stand-in for Google Play services location: how often and how precisely location updates are wanted.
package com.google.android.gms.location;

import androidx.annotation.NonNull;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = interval / 6;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    @NonNull
    public static LocationRequest create() {
        return new LocationRequest();
    }

    @NonNull
    public LocationRequest setInterval(long millis) {
        // Leaves the fastest interval alone, unlike the library, which resets an unset one to a
        // sixth of this; getFastestInterval caps it here.
        interval = millis;
        return this;
    }

    @NonNull
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    @NonNull
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return Math.min(fastestInterval, interval);
    }

    public int getPriority() {
        return priority;
    }
}
