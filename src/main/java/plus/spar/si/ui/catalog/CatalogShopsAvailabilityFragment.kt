/*
 * Shows the shops where a catalog is available. The presenter from createLoader first delivers a
 * CatalogShopsResponse of shop ids to showData, which starts a second load by those ids. The
 * resulting shops arrive in showShops, where they fill the list or become a no-content error when
 * the list is empty. Errors are fed back to the presenter as a finished load. Picking a shop opens
 * its details with request code 1017, and a RESULT_OK for that request closes the hosting
 * activity.
 */
package plus.spar.si.ui.catalog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.catalog2.CatalogShopsPresenter
import app.catalog2.CatalogShopsView
import app.core.ViewUtils
import app.shop.select.ShopSelectionListener
import app.ui.binding.ShopAvailabilityBinding
import hu.spar.mobile.R
import plus.spar.si.CatalogShopAvailabilityNoContentException
import plus.spar.si.ScreenOpener
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.catalog.CatalogShopsRequestData
import plus.spar.si.api.catalog.CatalogShopsResponse
import plus.spar.si.api.location.Shop
import plus.spar.si.ui.DataLoaderFragment
import plus.spar.si.ui.location.ShopItem
import si.garratia.inuit.android.serverapi.NoContentException
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter

class CatalogShopsAvailabilityFragment: DataLoaderFragment<CatalogShopsPresenter>(), CatalogShopsView, ShopSelectionListener {

    /**
     * Read once from the arguments; a missing bundle or key yields 0.
     */
    private val catalogIdLazy = lazy { arguments?.getLong("ConfirmUserActionsLoaderFragment.catalogId", 0L) ?: 0L }
    private val leafLayoutIdLazy = lazy { arguments?.getLong("ConfirmUserActionsLoaderFragment.leafLayID", 0L) ?: 0L }

    private var binding: ShopAvailabilityBinding? = null
    private var recyclerAdapter: RecyclerViewAdapter? = null
    private var shops: List<Shop> = emptyList()

    /**
     * Throws when used outside the span between createContentView and onDestroyView, because
     * binding is null there.
     */
    private val requireBinding get() = binding!!

    private val catalogId get() = catalogIdLazy.value
    private val leafLayoutId get() = leafLayoutIdLazy.value

    override fun createLoader(): CatalogShopsPresenter {
        return CatalogShopsPresenter(CatalogShopsRequestData(catalogId, leafLayoutId), this, this)
    }

    override fun showData(data: CatalogShopsResponse?) {
        // Null data, a null id list or an empty one leaves the screen untouched, with no loading
        // indicator shown.
        if (data != null && data.shopsIds?.isNotEmpty() == true) {
            showLoading()
            loader.loadShopsByIds(data.shopsIds)
        }
    }

    override fun showError(throwable: Throwable) {
        loader.onDataLoaderFinished(
            R.id.server_data_presenter_dataloader,
            DataLoaderResult(!(throwable is NoContentException), throwable, CatalogShopsResponse(shops.map { shop -> shop.id }))
        )
        hideLoading()
    }

    override fun showError(exception: Throwable?, enableRefresh: Boolean) {
        // Only NoContentException is swapped for the screen-specific variant; every other
        // exception, or null, passes through unchanged.
        super.showError((exception as? NoContentException)?.let { CatalogShopAvailabilityNoContentException() } ?: exception, enableRefresh)
    }

    override fun onShopSelected(shop: Shop) {
        ScreenOpener.openShopDetails(this, 1017, shop)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ShopAvailabilityBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is created before super.onViewCreated, so it already exists for anything the
        // base class starts there.
        recyclerAdapter = ViewUtils.setupVerticalList(context, requireBinding.recyclerView)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showShops(shops: List<Shop>) {
        this.shops = shops
        if (shops.isNotEmpty()) {
            recyclerAdapter?.run {
                clear()
                shops.forEach {
                    val shopItem = ShopItem(this@CatalogShopsAvailabilityFragment, it)
                    add(shopItem)
                }
                notifyDataSetChanged()
            }
        } else {
            // This one-argument overload reports the empty result to the presenter and hides
            // loading.
            showError(NoContentException())
        }

        hideLoading()
    }

    // Closes the whole screen once the opened shop details were confirmed
    @Deprecated("onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1017) {
            if (resultCode == Activity.RESULT_OK) {
                activity?.finish()
            }
        }
    }
}
