// Stand-in for the Maps SDK for Android Utility Library: turns a set of clusters into markers.
package com.google.maps.android.clustering.view;

import androidx.annotation.NonNull;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
    void onClustersChanged(@NonNull Set<? extends Cluster<T>> clusters);
}
