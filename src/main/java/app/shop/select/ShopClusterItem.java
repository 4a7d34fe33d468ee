/*
 * Wraps a shop with a map position, title and snippet so the clustering library can place and
 * label its marker; getShop returns the wrapped shop when a marker is chosen.
 */
package app.shop.select;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import plus.spar.si.api.location.Shop;

public class ShopClusterItem implements ClusterItem {

  private final LatLng position;
  private final String title;
  private final String snippet;
  private final Shop shop;

  public ShopClusterItem(LatLng position, String title, String snippet, Shop shop) {
    this.position = position;
    this.title = title;
    this.snippet = snippet;
    this.shop = shop;
  }

  public Shop getShop() {
    return shop;
  }

  @Override
  public LatLng getPosition() {
    return position;
  }

  @Override
  public String getSnippet() {
    return snippet;
  }

  @Override
  public String getTitle() {
    return title;
  }

  /**
   * Returning null means no z-index is set for this item.
   */
  @Nullable
  @Override
  public Float getZIndex() {
    return null;
  }
}
