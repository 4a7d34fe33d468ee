/*
 * View contract for the catalog shops screen: it shows the loaded data, the resolved shops and
 * errors.
 */
package app.catalog2

import app.mvp.DataView
import plus.spar.si.api.catalog.CatalogShopsResponse
import plus.spar.si.api.location.Shop

interface CatalogShopsView : DataView<CatalogShopsResponse> {
    fun showError(throwable: Throwable)
    fun showShops(shops: List<Shop>)
}
