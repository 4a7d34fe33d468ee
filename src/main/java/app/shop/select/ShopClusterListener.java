package app.shop.select;

/**
 * Selection listener that can also switch marker clustering on or off.
 */
public interface ShopClusterListener extends ShopSelectionListener {

  void setClusteringEnabled(boolean enabled);
}
