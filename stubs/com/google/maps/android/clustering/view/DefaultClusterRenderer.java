// Stand-in for the Maps SDK for Android Utility Library: the library's renderer. Clusters of 4 or more items become one
// cluster marker, smaller ones a marker per item; a marker already shown for the same item or cluster is reused and
// updated, the others are removed. The subclass hooks are called as the library calls them.
package com.google.maps.android.clustering.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};
    private static final int MIN_CLUSTER_SIZE = 4;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private Map<Object, Marker> shown = new HashMap<>();

    /**
     * Context and map go unused in this stub; the library uses them to build the cluster icons.
     */
    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        markers = clusterManager.getMarkerCollection();
        clusterMarkers = clusterManager.getClusterMarkerCollection();
    }

    @Override
    public void onClustersChanged(@NonNull Set<? extends Cluster<T>> clusters) {
        // This stub swaps markers at once on the calling thread, while the library works out the
        // new set on a background thread and animates markers between positions.
        Map<Object, Marker> previous = shown;
        shown = new HashMap<>();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                Marker marker = previous.remove(cluster);
                if (marker != null) {
                    onClusterUpdated(cluster, marker);
                } else {
                    MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                    onBeforeClusterRendered(cluster, options);
                    marker = clusterMarkers.addMarker(options);
                    onClusterRendered(cluster, marker);
                }
                shown.put(cluster, marker);
            } else {
                for (T item : cluster.getItems()) {
                    Marker marker = previous.remove(item);
                    if (marker != null) {
                        onClusterItemUpdated(item, marker);
                    } else {
                        MarkerOptions options = new MarkerOptions().position(item.getPosition());
                        onBeforeClusterItemRendered(item, options);
                        marker = markers.addMarker(options);
                        onClusterItemRendered(item, marker);
                    }
                    shown.put(item, marker);
                }
            }
        }
        for (Marker stale : previous.values()) {
            if (!markers.remove(stale)) clusterMarkers.remove(stale);
        }
    }

    protected boolean shouldRenderAsCluster(@NonNull Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    protected int getBucket(@NonNull Cluster<T> cluster) {
        int size = cluster.getSize();
        if (size <= BUCKETS[0]) return size;
        for (int i = 0; i < BUCKETS.length - 1; i++) {
            if (size < BUCKETS[i + 1]) return BUCKETS[i];
        }
        return BUCKETS[BUCKETS.length - 1];
    }

    @NonNull
    protected String getClusterText(int bucket) {
        return bucket < BUCKETS[0] ? String.valueOf(bucket) : bucket + "+";
    }

    protected void onBeforeClusterItemRendered(@NonNull T item, @NonNull MarkerOptions markerOptions) {
        String text = textOf(item);
        markerOptions.title(text);
        if (text != null && text.equals(item.getTitle())) markerOptions.snippet(item.getSnippet());
    }

    protected void onClusterItemRendered(@NonNull T clusterItem, @NonNull Marker marker) {
    }

    protected void onClusterItemUpdated(@NonNull T item, @NonNull Marker marker) {
        boolean changed = false;
        String text = textOf(item);
        if (text != null && !text.equals(marker.getTitle())) {
            marker.setTitle(text);
            changed = true;
        }
        if (text != null && text.equals(item.getTitle()) && item.getSnippet() != null && !item.getSnippet().equals(marker.getSnippet())) {
            marker.setSnippet(item.getSnippet());
            changed = true;
        }
        if (!marker.getPosition().equals(item.getPosition())) {
            marker.setPosition(item.getPosition());
            changed = true;
        }
        if (changed && marker.isInfoWindowShown()) marker.showInfoWindow();
    }

    /**
     * This stub leaves the options as they are, so a cluster marker gets the map's default pin;
     * the library sets an icon that shows getClusterText of the cluster's bucket.
     */
    protected void onBeforeClusterRendered(@NonNull Cluster<T> cluster, @NonNull MarkerOptions markerOptions) {
    }

    protected void onClusterRendered(@NonNull Cluster<T> cluster, @NonNull Marker marker) {
    }

    /**
     * This does nothing here, while the library redraws the icon of a reused cluster marker.
     */
    protected void onClusterUpdated(@NonNull Cluster<T> cluster, @NonNull Marker marker) {
    }

    /** The marker title: the item's title, or its snippet when it has no title. */
    private String textOf(T item) {
        return item.getTitle() != null ? item.getTitle() : item.getSnippet();
    }
}
