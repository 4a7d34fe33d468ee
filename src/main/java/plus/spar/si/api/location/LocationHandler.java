/*
 * Tracks the device location from two sources. A fused client sends low-power fixes into
 * lastLocation. A LocationManager network registration reports provider changes: it reconnects
 * when a provider is enabled, and when one is disabled it clears lastLocation and notifies the
 * listeners. Nothing is requested until connect is called, and disconnect undoes both
 * registrations. Listeners are held through weak references and are called only when a provider is
 * disabled, each time with a null location. getLastLocation returns the cached fix.
 */
package plus.spar.si.api.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import app.core.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import plus.spar.si.AppLogger;

public class LocationHandler implements LocationListener {

    //region Constants
    public static final String COARSE_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String FINE_PERMISSION   = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Both intervals are 60 * 1000 = 60000 ms, one minute, so fused updates come at most about
     * once a minute.
     */
    private static final int FASTEST_INTERVAL    = 60 * 1000;
    private static final int UPDATE_INTERVAL     = 60 * 1000;
    //endregion


    //region Fields
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationManager locationManager; // Samo za network location

    /**
     * Written by the fused callback and set to null by onProviderDisabled. Both getLastLocation
     * and the listener loop read this shared value.
     */
    private Location lastLocation;
    /**
     * Weak references keep the handler from holding listeners alive; entries whose listener has
     * been collected are pruned during iteration.
     */
    private List<WeakReference<com.google.android.gms.location.LocationListener>> listeners = new ArrayList<>();
    //endregion


    //region Constructor
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            lastLocation = locationResult.getLastLocation();
        }
    };


    /**
     * Only builds the clients and the request; no updates start until connect is called.
     */
    public LocationHandler(Context context) {
        // Fuzed location
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        locationRequest = LocationRequest.create();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

        // Network location
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
    //endregion


    //region Static methods
    public static boolean isLocationPermissionGranted() {
        return (DeviceUtils.hasPermission(FINE_PERMISSION) || DeviceUtils.hasPermission(COARSE_PERMISSION));
    }
    //endregion


    //region Private methods
    @SuppressLint("MissingPermission")
    private void locationRequest() {
        // The network registration uses 0 ms and 0 m, so every update goes to onLocationChanged,
        // which ignores it. The handler still needs this registration to receive provider enable
        // and disable events.
        AppLogger.logInfo("LocationHandler - connect");

        // Network location
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, this);

        // Fuze location
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }


    /**
     * Iterates backwards so removing cleared references leaves the remaining indexes valid. Each
     * live listener receives lastLocation, which may be null.
     */
    private void loopThroughAndFireListeners() {
        for (int index = (listeners.size() - 1); index >= 0; index--) {
            com.google.android.gms.location.LocationListener listener = listeners.get(index).get();

            if (listener != null)
                listener.onLocationChanged(lastLocation);
            else
                listeners.remove(index);
        }
    }
    //endregion


    //region Public methods
    public void addLocationListener(com.google.android.gms.location.LocationListener listener) {
        // No duplicate check is made, so adding the same listener twice makes it fire twice.
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Any granted permission leads to locationRequest. For example, below Android 12 with only
     * coarse granted, the first test fails, the second fails because coarse is granted, and the
     * else branch requests updates. With neither permission, it only logs.
     */
    @SuppressLint("MissingPermission")
    public void connect() {
        boolean isFineGranted = DeviceUtils.hasPermission(FINE_PERMISSION);
        boolean isCoarseGranted = DeviceUtils.hasPermission(COARSE_PERMISSION);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && isFineGranted)
            locationRequest();
        else if (!isFineGranted && !isCoarseGranted) {
            AppLogger.logDebug("Failed to use LocationServices API. Missing " + FINE_PERMISSION);
            AppLogger.logDebug("Failed to use LocationServices API. Missing " + COARSE_PERMISSION);
        }
        else
            locationRequest();
    }


    /**
     * Removes the fused callback and the LocationManager registration made in locationRequest.
     */
    public void disconnect() {
        // fusedLocationClient is set in the constructor; both the fused callback and the network
        // registration made in locationRequest are removed here.
        if (fusedLocationClient != null) {
            AppLogger.logInfo("LocationHandler - disconnect");
            fusedLocationClient.removeLocationUpdates(locationCallback);
            locationManager.removeUpdates(this);
        }
    }


    /**
     * The permission checks below only log; the cached value is returned either way. It is null
     * before the first fused fix and after a provider is disabled.
     */
    @Nullable
    public Location getLastLocation() {
        boolean isFineGranted = DeviceUtils.hasPermission(FINE_PERMISSION);
        boolean isCoarseGranted = DeviceUtils.hasPermission(COARSE_PERMISSION);

        // В Android 12 ще трябва да питаме и за COARSE_PERMISSION
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!isFineGranted)
                AppLogger.logDebug("Failed to get last location. Missing " + FINE_PERMISSION);
        }
        else {
            // On Android 12 and later, each missing permission is logged when either of the two is
            // absent.
            if (!(isFineGranted && isCoarseGranted)) {
                if (!isFineGranted)
                    AppLogger.logDebug("Failed to get last location. Missing " + FINE_PERMISSION);

                if (!isCoarseGranted)
                    AppLogger.logDebug("Failed to get last location. Missing " + COARSE_PERMISSION);
            }
        }

        return lastLocation;
    }


    /**
     * Compares by identity and keeps scanning, so every copy of the listener is removed, together
     * with any cleared references.
     */
    public void removeLocationListener(com.google.android.gms.location.LocationListener listener) {
        for (int index = (listeners.size() - 1); index >= 0; index--) {
            com.google.android.gms.location.LocationListener fireListener = listeners.get(index).get();

            if (fireListener == null || fireListener == listener)
                listeners.remove(index);
        }
    }

    //endregion


    //region Location listener
    @Override
    public void onLocationChanged(Location location) {
        // NOOP
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extra) {

    }

    /**
     * Re-registers both sources when a provider comes back.
     */
    @Override
    public void onProviderEnabled(String provider) {
        connect();
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Clearing the cached value first means listeners are told there is no location; they must
        // accept a null Location.
        lastLocation = null;

        loopThroughAndFireListeners();
    }
    //endregion
}
