// Stand-in for the Maps SDK for Android Utility Library: groups the items it holds into clusters for a zoom level.
package com.google.maps.android.clustering.algo;

import androidx.annotation.NonNull;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

public interface Algorithm<T extends ClusterItem> {
    boolean addItems(@NonNull Collection<T> items);

    void clearItems();

    @NonNull
    Collection<T> getItems();

    @NonNull
    Set<? extends Cluster<T>> getClusters(float zoom);
}
