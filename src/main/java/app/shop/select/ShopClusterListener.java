package app.shop.select;

/**
 * Selection listener that can also switch the only-open shops filter on or off.
 */
public interface ShopClusterListener extends ShopSelectionListener {

  void setShowOnlyOpen(boolean showOnlyOpen);
}
