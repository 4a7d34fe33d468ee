// Stand-in for the Maps SDK for Android Utility Library: the library's distance-based clustering. Each item not yet
// taken gathers every item within a square 100 dp wide at the zoom level (in world coordinates); an item in several
// squares stays with the nearest centre; a lone item is a cluster of one.
package com.google.maps.android.clustering.algo;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the utility library, items can only be added as a whole collection, and single items
 * cannot be added, removed or updated.
 */
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    /**
     * This distance is fixed here, while the utility library can change it through
     * setMaxDistanceBetweenClusteredItems.
     */
    private static final int MAX_DISTANCE_AT_ZOOM = 100;
    private final Set<T> items = new LinkedHashSet<>();

    @Override
    public synchronized boolean addItems(@NonNull Collection<T> newItems) {
        return items.addAll(newItems);
    }

    @Override
    public synchronized void clearItems() {
        items.clear();
    }

    @NonNull
    @Override
    public synchronized Collection<T> getItems() {
        return new ArrayList<>(items);
    }

    @NonNull
    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(float zoom) {
        double span = MAX_DISTANCE_AT_ZOOM / Math.pow(2, (int) zoom) / 256;
        Set<T> visited = new HashSet<>();
        List<Cluster<T>> results = new ArrayList<>();
        Map<T, Double> distanceToCluster = new HashMap<>();
        Map<T, StaticCluster<T>> itemToCluster = new HashMap<>();
        for (T candidate : items) {
            if (visited.contains(candidate)) continue;
            double[] c = point(candidate.getPosition());
            List<T> near = new ArrayList<>();
            for (T item : items) {
                double[] p = point(item.getPosition());
                if (Math.abs(p[0] - c[0]) <= span / 2 && Math.abs(p[1] - c[1]) <= span / 2) near.add(item);
            }
            if (near.size() == 1) {
                results.add(new SingleItem<>(candidate));
                visited.add(candidate);
                distanceToCluster.put(candidate, 0d);
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>(candidate.getPosition());
            results.add(cluster);
            for (T item : near) {
                double[] p = point(item.getPosition());
                double distance = (p[0] - c[0]) * (p[0] - c[0]) + (p[1] - c[1]) * (p[1] - c[1]);
                Double existing = distanceToCluster.get(item);
                if (existing != null) {
                    if (existing < distance) continue;
                    itemToCluster.get(item).remove(item);
                }
                distanceToCluster.put(item, distance);
                cluster.add(item);
                itemToCluster.put(item, cluster);
            }
            visited.addAll(near);
        }
        return new HashSet<>(results);
    }

    /** Spherical Mercator point of a position, both coordinates in [0, 1]. */
    private static double[] point(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return new double[]{latLng.longitude / 360 + 0.5, 0.5 * Math.log((1 + sin) / (1 - sin)) / -(2 * Math.PI) + 0.5};
    }

    private static final class SingleItem<T extends ClusterItem> implements Cluster<T> {
        private final T item;

        SingleItem(T item) {
            this.item = item;
        }

        @NonNull
        @Override
        public LatLng getPosition() {
            return item.getPosition();
        }

        @NonNull
        @Override
        public Collection<T> getItems() {
            return Collections.singleton(item);
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SingleItem && ((SingleItem<?>) o).item.equals(item);
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }
    }
}
