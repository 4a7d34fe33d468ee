// Stand-in for the Google Maps Android API: the map of a SupportMapFragment. It keeps its markers, camera, padding,
// listeners and the open info window (laid out at its own size) in memory and draws nothing. Camera animations end on the main looper after
// their duration; a tap on the map view clicks the marker within 24 dp of it, or closes the open info window.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final int DEFAULT_ANIMATION_MS = 300;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(@NonNull Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(@NonNull Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(@NonNull Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        @Nullable
        View getInfoWindow(@NonNull Marker marker);

        @Nullable
        View getInfoContents(@NonNull Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int nextMarkerId;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;
    private OnCameraIdleListener cameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private Runnable animation;
    private CancelableCallback animationCallback;

    private final Marker.Host host = new Marker.Host() {
        @Override
        public void showInfoWindow(Marker marker) {
            if (!markers.contains(marker)) return;
            if (infoWindowMarker != null && !infoWindowMarker.equals(marker)) hideInfoWindow(infoWindowMarker);
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                // A getInfoContents view becomes the whole window here, where the library puts it
                // inside its default frame.
                if (window == null) window = infoWindowAdapter.getInfoContents(marker);
            }
            // With no custom view, the default window shows the title; without a title there is no window.
            if (window == null && marker.getTitle() == null) return;
            if (window != null) {
                // laid out at its own size, as the map renders it above the marker
                window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            infoWindowMarker = marker;
            infoWindow = window;
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (!marker.equals(infoWindowMarker)) return;
            infoWindowMarker = null;
            infoWindow = null;
            if (infoWindowCloseListener != null) infoWindowCloseListener.onInfoWindowClose(marker);
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker.equals(infoWindowMarker);
        }

        @Override
        public void remove(Marker marker) {
            if (marker.equals(infoWindowMarker)) {
                infoWindowMarker = null;
                infoWindow = null;
            }
            markers.remove(marker);
        }
    };

    GoogleMap(View view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    @NonNull
    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, host);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        cancelAnimation();
        infoWindowMarker = null;
        infoWindow = null;
        markers.clear();
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return camera;
    }

    @NonNull
    public Projection getProjection() {
        return new Projection(camera, width(), height(), padding, density());
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        CameraPosition target = update.target.apply(this);
        cancelAnimation();
        camera = target;
        handler.post(this::cameraIdle);
    }

    public void animateCamera(@NonNull CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(@NonNull CameraUpdate update, @Nullable CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    public void animateCamera(@NonNull CameraUpdate update, int durationMs, @Nullable CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        CameraPosition target = update.target.apply(this);
        cancelAnimation();
        animationCallback = callback;
        // Unlike the library, there are no in-between camera positions: getCameraPosition returns
        // the old camera for the whole duration, then the target is set in one step just before
        // onFinish and the idle callback.
        animation = () -> {
            animation = null;
            animationCallback = null;
            camera = target;
            if (callback != null) callback.onFinish();
            cameraIdle();
        };
        handler.postDelayed(animation, durationMs);
    }

    private void cancelAnimation() {
        if (animation == null) return;
        handler.removeCallbacks(animation);
        CancelableCallback callback = animationCallback;
        animation = null;
        animationCallback = null;
        if (callback != null) callback.onCancel();
    }

    private void cameraIdle() {
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(@Nullable OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void setOnCameraIdleListener(@Nullable OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(@Nullable InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A tap on the map view at (x, y) px. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        float slop = 24 * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= slop) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                    animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
                return;
            }
        }
        if (infoWindowMarker != null) infoWindowMarker.hideInfoWindow();
    }
}
