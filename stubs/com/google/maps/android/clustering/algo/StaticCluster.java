// Stand-in for the Maps SDK for Android Utility Library: a cluster with a fixed centre and the items added to it.
package com.google.maps.android.clustering.algo;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng center;
    private final Set<T> items = new LinkedHashSet<>();

    public StaticCluster(@NonNull LatLng center) {
        this.center = center;
    }

    public boolean add(T item) {
        return items.add(item);
    }

    public boolean remove(T item) {
        return items.remove(item);
    }

    @NonNull
    @Override
    public LatLng getPosition() {
        return center;
    }

    @NonNull
    @Override
    public Collection<T> getItems() {
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StaticCluster && ((StaticCluster<?>) o).center.equals(center) && ((StaticCluster<?>) o).items.equals(items);
    }

    @Override
    public int hashCode() {
        return center.hashCode() + items.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "StaticCluster{mCenter=" + center + ", mItems.size=" + items.size() + '}';
    }
}
