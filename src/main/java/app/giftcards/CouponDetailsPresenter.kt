/*
 * Loads one coupon's details by the id it was built with and passes them to the view. They can
 * come from three sources: cached details fetched directly from SuperShopDataManager, the loader's
 * preload result, and its finished result. Errors from the loader go to one of two view error
 * methods, chosen by ErrorMessages.isNetworkError. The loader is destroyed after each finished
 * load with its id.
 */
package app.giftcards

import androidx.fragment.app.Fragment
import app.core.ErrorMessages
import app.error.CouponDetailsDataLoader
import app.mvp.DataLoaderPresenter
import app.mvp.DataView
import hu.spar.mobile.R
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.SuperShopDataManager
import plus.spar.si.api.supershop.FullCouponDetailsSSResponse
import si.garratia.inuit.android.dataloader.DataLoaderListener
import si.garratia.inuit.android.serverapi.Result
import si.garratia.inuit.android.serverapi.TaskListener

class CouponDetailsPresenter(
    fragment: Fragment?, view: DataView<FullCouponDetailsSSResponse>?,
    private val couponId: String?
) : DataLoaderPresenter<DataView<FullCouponDetailsSSResponse>?>(fragment, view),
    DataLoaderListener<FullCouponDetailsSSResponse, DataLoaderResult<FullCouponDetailsSSResponse>> {

    private val detailsLoader = CouponDetailsDataLoader(this)

    override fun registerLoaders() {
        registerLoader(R.id.ss_coupon_details_fragment_dataloader, detailsLoader)
    }

    fun reload(force: Boolean) {
        // The order matters: when force is true, the coupon's cached details are invalidated
        // before load is called, so the loader starts after the entry is already invalidated. With
        // force false, the cache is left as it is.
        if (force) SuperShopDataManager.getInstance().invalidateCouponDetails(couponId)
        // The same force flag is passed on to the loader.
        detailsLoader.load(couponId, force)
    }

    override fun onDataLoaderFinished(
        id: Int,
        result: DataLoaderResult<FullCouponDetailsSSResponse>
    ) {
        if (id == R.id.ss_coupon_details_fragment_dataloader) {
            if (result.exception != null) {
                if (ErrorMessages.isNetworkError(result.exception)) {
                    view?.showErrorToast(result.exception)
                } else {
                    view?.showNetworkError(result.exception)
                }
            } else {
                view?.showData(result.response)
            }
            detailsLoader.destroy()
        }
    }

    override fun onDataLoaderPreload(id: Int, result: FullCouponDetailsSSResponse?) {
        // Unlike loadCachedDetails, this passes the preload result to the view even when it is
        // null.
        view?.showData(result)
    }

    fun loadCachedDetails() {
        // When the user is not signed in, this method does nothing, and the view gets data only
        // from the loader.
        if (SuperShopDataManager.getInstance().isUserSignedIn) {
            SuperShopDataManager.getInstance()
                .getCachedCouponDetails(couponId, object : TaskListener<FullCouponDetailsSSResponse?> {
                    override fun onSuccess(result: Result<FullCouponDetailsSSResponse?>) {
                        // Null cached data is skipped, so a cache miss leaves the view untouched.
                        if (result.data != null) {
                            view?.showData(result.data)
                        }
                    }

                    override fun onFailed(throwable: Throwable) {
                        // Do nothing.
                    }
                })
        }
    }
}
