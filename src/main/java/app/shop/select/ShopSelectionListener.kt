/*
 * Callback that receives a single selected Shop.
 */
package app.shop.select

import plus.spar.si.api.location.Shop

interface ShopSelectionListener {
    fun onShopSelected(shop: Shop)
}
