/*
 * Groups shop map markers by screen distance through the map utility library's non-hierarchical
 * algorithm, then moves each plain StaticCluster it returns to the average position of its items.
 * The superclass still decides which shops fall into which cluster for a zoom level; this class
 * only replaces the cluster's reported position. Clusters of any other type pass through
 * unchanged.
 */
package app.shop.select;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.StaticCluster;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ShopClusterAlgorithm extends NonHierarchicalDistanceBasedAlgorithm<ShopClusterItem> {

  /**
   * Plain arithmetic mean of latitudes and of longitudes, e.g. shops at (46.0, 14.0) and (46.2,
   * 14.6) give (46.1, 14.3); null or empty input yields null.
   */
  private LatLng computeCentroid(Collection<ShopClusterItem> items) {
    if (items == null || items.size() == 0) return null;

    double totalLat = 0;
    double totalLon = 0;

    for (ShopClusterItem item : items) {
      totalLat += item.getPosition().latitude;
      totalLon += item.getPosition().longitude;
    }

    return new LatLng(totalLat / items.size(), totalLon / items.size());
  }

  /**
   * Rebuilds the superclass result into a new set, so the cluster set the superclass returned is
   * left as it was.
   */
  @Override
  public Set<? extends Cluster<ShopClusterItem>> getClusters(float zoom) {
    Set<? extends Cluster<ShopClusterItem>> clusters = super.getClusters(zoom);

    Set<Cluster<ShopClusterItem>> updatedClusters = new HashSet<>();

    for (Cluster<ShopClusterItem> c : clusters) {
      if (c instanceof StaticCluster) {
        LatLng centroid = computeCentroid(c.getItems());
        // Null only arises for an empty item collection, in which case the original cluster is
        // kept.
        if (centroid == null) {
          updatedClusters.add(c);
        } else {
          // The new cluster is given the same collection getItems returned, without copying it
          // here.
          CenterCluster<ShopClusterItem> centerCluster = new CenterCluster<>(centroid, c.getItems());
          updatedClusters.add(centerCluster);
        }
      } else {
        updatedClusters.add(c);
      }
    }

    return updatedClusters;
  }

  /**
   * Fixed-position cluster whose equality and hash depend on both its center and its item
   * collection.
   */
  private static class CenterCluster<T extends ClusterItem> implements Cluster<T> {

    private final LatLng position;
    private final Collection<T> items;

    CenterCluster(LatLng position, Collection<T> items) {
      this.position = position;
      this.items = items;
    }

    /**
     * Two clusters are equal only when center and item collection are both equal.
     */
    @Override
    public boolean equals(Object other) {
      if (!(other instanceof CenterCluster)) {
        return false;
      }
      CenterCluster<?> otherCluster = (CenterCluster<?>) other;
      return otherCluster.position.equals(position) && otherCluster.items.equals(items);
    }

    @Override
    public Collection<T> getItems() {
      return items;
    }

    @Override
    public LatLng getPosition() {
      return position;
    }

    @Override
    public int getSize() {
      return items.size();
    }

    /**
     * Sum of both hashes, so clusters that are equal by equals also get equal hashes.
     */
    @Override
    public int hashCode() {
      return position.hashCode() + items.hashCode();
    }

    @Override
    public String toString() {
      return "CenterCluster{" + "center=" + position + ", items.size=" + items.size() + '}';
    }
  }
}
