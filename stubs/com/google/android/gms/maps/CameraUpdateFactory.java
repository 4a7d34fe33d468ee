// Stand-in for the Google Maps Android API: camera moves to a point, a point and zoom, or the zoom that fits bounds.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    @NonNull
    public static CameraUpdate newLatLng(@NonNull LatLng latLng) {
        // Keeps the zoom but sets tilt and bearing to 0, where the library keeps the current ones.
        return new CameraUpdate(map -> new CameraPosition(latLng, map.getCameraPosition().zoom, 0, 0));
    }

    @NonNull
    public static CameraUpdate newLatLngZoom(@NonNull LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, GoogleMap.clampZoom(zoom), 0, 0));
    }

    @NonNull
    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            int[] p = map.padding;
            int width = map.width() - p[0] - p[2];
            int height = map.height() - p[1] - p[3];
            if (map.width() == 0 || map.height() == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            return fit(bounds, width, height, padding, map.density());
        });
    }

    @NonNull
    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> fit(bounds, width, height, padding, map.density()));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double west = Projection.x(bounds.southwest.longitude);
        double dx = Projection.x(bounds.northeast.longitude) - west;
        if (dx < 0) dx += 1;
        double north = Projection.y(bounds.northeast.latitude);
        double dy = Projection.y(bounds.southwest.latitude) - north;
        double w = width - 2.0 * padding;
        double h = height - 2.0 * padding;
        double world = 256.0 * density;
        double zoom = GoogleMap.MAX_ZOOM;
        if (w <= 0 || h <= 0) zoom = GoogleMap.MIN_ZOOM;
        else {
            if (dx > 0) zoom = Math.min(zoom, Math.log(w / (dx * world)) / Math.log(2));
            if (dy > 0) zoom = Math.min(zoom, Math.log(h / (dy * world)) / Math.log(2));
        }
        double cx = west + dx / 2;
        LatLng center = new LatLng(Projection.latitude(north + dy / 2), Projection.longitude(cx - Math.floor(cx)));
        return new CameraPosition(center, GoogleMap.clampZoom((float) zoom), 0, 0);
    }
}
