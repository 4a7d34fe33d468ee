/*
 * Cluster manager for shop items on one map, adding nothing beyond fixing the item type.
 */
package app.shop.select;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;

public class ShopClusterManager extends ClusterManager<ShopClusterItem> {

  public ShopClusterManager(Context context, GoogleMap googleMap) {
    super(context, googleMap);
  }
}
