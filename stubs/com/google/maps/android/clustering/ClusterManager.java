// Stand-in for the Maps SDK for Android Utility Library: holds the items, clusters them with its algorithm at the
// camera's zoom and hands the clusters to its renderer on the main looper; it clusters again when the camera stops
// at another zoom.
package com.google.maps.android.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.Collection;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {
    private final GoogleMap map;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Algorithm<T> algorithm = new NonHierarchicalDistanceBasedAlgorithm<>();
    private ClusterRenderer<T> renderer;
    private Runnable pending;
    private float idleZoom = Float.NaN;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        MarkerManager markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    @NonNull
    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    @NonNull
    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    /**
     * Only the field is swapped, while the utility library also clears both marker collections,
     * calls onRemove and onAdd on the renderers and clusters again.
     */
    public void setRenderer(@NonNull ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void setAlgorithm(@NonNull Algorithm<T> algorithm) {
        algorithm.addItems(this.algorithm.getItems());
        this.algorithm = algorithm;
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    public boolean addItems(@NonNull Collection<T> items) {
        return algorithm.addItems(items);
    }

    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        if (pending != null) handler.removeCallbacks(pending);
        pending = () -> {
            pending = null;
            // The clusters are computed on the main looper here, while the utility library
            // computes them on a background thread.
            renderer.onClustersChanged(algorithm.getClusters(zoom));
        };
        handler.post(pending);
    }

    @Override
    public void onCameraIdle() {
        float zoom = map.getCameraPosition().zoom;
        if (zoom != idleZoom) {
            idleZoom = zoom;
            cluster();
        }
    }
}
