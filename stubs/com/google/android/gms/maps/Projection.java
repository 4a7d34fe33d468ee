// Stand-in for the Google Maps Android API: converts between map points and screen pixels with the Web Mercator
// projection at the camera's zoom (256 dp for the world at zoom 0), centred in the map view less its padding.
package com.google.android.gms.maps;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double centerX;
    private final double centerY;
    private final double targetX;
    private final double targetY;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        targetX = x(camera.target.longitude);
        targetY = y(camera.target.latitude);
        worldSize = 256.0 * density * Math.pow(2, camera.zoom);
    }

    @NonNull
    public Point toScreenLocation(@NonNull LatLng location) {
        double dx = x(location.longitude) - targetX;
        dx -= Math.floor(dx + 0.5);
        return new Point((int) Math.round(centerX + dx * worldSize), (int) Math.round(centerY + (y(location.latitude) - targetY) * worldSize));
    }

    @NonNull
    public LatLng fromScreenLocation(@NonNull Point point) {
        return new LatLng(latitude(targetY + (point.y - centerY) / worldSize), longitude(targetX + (point.x - centerX) / worldSize));
    }

    /** Longitude to x in [0, 1). */
    static double x(double longitude) {
        return longitude / 360.0 + 0.5;
    }

    /** Latitude to y in [0, 1], north at 0. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return (x - 0.5) * 360.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh((0.5 - y) * 2 * Math.PI)));
    }
}
