package plus.spar.si.ui

/**
 * UNKNOWN uses -1, outside the 1–4 range of real types.
 */
enum class DeepLinkShopType(val value: Int) {
  UNKNOWN(-1),
  NEAREST(1),          // nearest store
  ALL_STORES(2),       // show all shops
  SPECIFIC_STORE(3),   // show a specific store
  ALL_STORES_WITH_TYPE(4);

  /**
   * The empty companion lets extension functions be declared on DeepLinkShopType.Companion.
   */
  companion object
}
