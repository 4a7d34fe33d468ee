/*
 * Buys a coupon by id through a data loader and turns the loader's outcome into a view reaction:
 * an error display, or a notice when the purchase returns a transaction id. The loader is
 * registered under one resource id and started by loadBuyCoupon. It reports back through
 * onDataLoaderFinished, which handles only that id and destroys the loader after each finished
 * load.
 */
package app.giftcards

import androidx.fragment.app.Fragment
import app.core.ErrorMessages
import app.mvp.DataLoaderPresenter
import hu.spar.mobile.R
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.supershop.FullBuyCouponSSResponse
import si.garratia.inuit.android.dataloader.DataLoaderListener

class BuyCouponPresenter constructor(
    fragment: Fragment,
    mvpView: CardNoticeView
) : DataLoaderPresenter<CardNoticeView?>(fragment, mvpView), DataLoaderListener<FullBuyCouponSSResponse, DataLoaderResult<FullBuyCouponSSResponse>> {

    /**
     * The loader is created with this presenter as its listener, so its results come back to
     * onDataLoaderFinished and onDataLoaderPreload.
     */
    private val offerLoader: BuyCouponDataLoader = BuyCouponDataLoader(this)

    override fun registerLoaders() {
        registerLoader(R.id.buy_ss_dialog_fragment_dataloader, offerLoader)
    }

    fun loadBuyCoupon(id: String?) {
        offerLoader.load(id)
    }

    override fun onDataLoaderPreload(id: Int, result: FullBuyCouponSSResponse?) {
        // Do nothing.
    }

    override fun onDataLoaderFinished(id: Int, result: DataLoaderResult<FullBuyCouponSSResponse>) {
        if (id == R.id.buy_ss_dialog_fragment_dataloader) {
            if (result.exception != null) {
                // ErrorMessages.isNetworkError picks which of the two view error methods receives
                // the exception.
                if (ErrorMessages.isNetworkError(result.exception)) {
                    view?.showErrorToast(result.exception)
                } else {
                    view?.showNetworkError(result.exception)
                }
            } else {
                // A purchase without a transaction id counts as failed.
                val transactionId = result.response?.response?.offer?.transactionId
                if (transactionId.isNullOrBlank()) {
                    view?.showNetworkError(Exception())
                } else {
                    view?.showNotice()
                }
            }
            // This runs on both the error path and the success path, so each finished load
            // releases the loader. Results with any other id skip all handling, including this
            // call.
            offerLoader.destroy()
        }
    }

}
