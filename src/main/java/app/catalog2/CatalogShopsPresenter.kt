/*
 * Drives the catalog shops screen by loading catalog shop data through CatalogShopsDataLoader and
 * passing it to the view. A separate ShopsFetcher, alive only between onViewCreated and
 * onDestroyView, turns shop ids into Shop objects and reports back through onShops or onError.
 */
package app.catalog2

import androidx.fragment.app.Fragment
import app.mvp.ServerDataPresenter
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.DataLoaderWithCache
import plus.spar.si.api.catalog.CatalogShopsRequestData
import plus.spar.si.api.catalog.CatalogShopsResponse
import plus.spar.si.api.location.Shop
import si.garratia.inuit.android.dataloader.DataLoaderListener

/**
 * Presenter for shops catalog view
 */
class CatalogShopsPresenter(private val inputData: CatalogShopsRequestData,
                            fragment: Fragment, view: CatalogShopsView) :
        ServerDataPresenter<CatalogShopsView, CatalogShopsRequestData, CatalogShopsResponse>(fragment, view), ShopsFetcher.ShopsCallback {
    private var shopsLoader: ShopsFetcher? = null


    override fun onDestroyView() {
        // Detaches this presenter before the fetcher is dropped, so results that arrive after the
        // view is gone are not sent to it.
        shopsLoader?.setCallback(null)
        shopsLoader = null

        super.onDestroyView()
    }

    override fun onError(throwable: Throwable?) {
        // A null throwable is still shown, as a plain Exception.
        view?.showError(throwable?: Exception())
    }

    override fun onViewCreated() {
        // Created before super.onViewCreated, so the fetcher already exists when the base
        // presenter starts its own work.
        shopsLoader = ShopsFetcher(this)

        super.onViewCreated()
    }

    override fun onShops(shops: List<Shop>?) {
        // A null list is shown as an empty one.
        view?.showShops(shops ?: emptyList())
    }

    override fun getInput(): CatalogShopsRequestData {
        return inputData
    }

    override fun createDataLoader(dataListener: DataLoaderListener<CatalogShopsResponse, DataLoaderResult<CatalogShopsResponse>>?): DataLoaderWithCache<CatalogShopsRequestData, CatalogShopsResponse> {
        return CatalogShopsDataLoader(this)
    }


    override fun isEmpty(data: CatalogShopsResponse?): Boolean {
        // The response counts as empty when it is missing or lists no shop ids.
        return data == null || data.shopsIds.isEmpty()
    }

    fun loadShopsByIds(ids: List<Long>) {
        // Does nothing while no view exists, because the fetcher is null then.
        shopsLoader?.loadShops(ids)
    }
}
