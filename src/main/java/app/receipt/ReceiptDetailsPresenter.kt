/*
 * Drives the receipt details screen: the base presenter loads the receipt through
 * ReceiptDetailsLoader, while three extra loaders remove, favourite or unfavourite it by ID. Each
 * action first shows loading on the view, then starts its loader; the matching inner listener
 * destroys that loader when it finishes and reports back. On failure the listener shows an error
 * and clears loading; on success it calls the view's onRemoved, onFavourited or onUnfavourited and
 * leaves loading on, so the view must clear it. The view is nullable, so every view call is
 * skipped while it is null.
 */
package app.receipt

import androidx.fragment.app.Fragment

import app.core.ErrorMessages
import app.mvp.ServerDataPresenter

import hu.spar.mobile.R

import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.DataLoaderWithCache
import plus.spar.si.api.receipt.ReceiptDetailsInput
import plus.spar.si.api.receipt.ReceiptDetailsResponse

import si.garratia.inuit.android.dataloader.DataLoaderListener

/**
 * Class used to control displayed view.
 */
class ReceiptDetailsPresenter(
    fragment: Fragment?,
    view: ReceiptDetailsView?,
    input: ReceiptDetailsInput
) : ServerDataPresenter<ReceiptDetailsView, ReceiptDetailsInput, ReceiptDetailsResponse>(
    fragment,
    view,
    input
) {
    /**
     * Created once in init and reused; each is destroyed after its result arrives and is
     * registered under its own resource ID in registerLoaders.
     */
    private val removeLoader: RemoveReceiptLoader
    private val favouriteLoader: FavouriteReceiptLoader
    private val unfavouriteLoader: UnFavouriteReceiptLoader

    init {
        removeLoader =
            RemoveReceiptLoader(RemoveListener())
        favouriteLoader =
            FavouriteReceiptLoader(FavouriteListener())
        unfavouriteLoader =
            UnFavouriteReceiptLoader(UnfavouriteListener())
    }

    /**
     * Always false: any loaded receipt details response counts as having content.
     */
    override fun isEmpty(data: ReceiptDetailsResponse?): Boolean {
        return false
    }

    /**
     * Removes receipt.
     *
     * @param id ID of receipt to remove.
     */
    fun removeReceipt(id: String) {
        // Passes true for loading while the remove request runs.
        view?.setLoading(true)
        removeLoader.load(id)
    }

    /**
     * Favourites receipt.
     *
     * @param id ID of receipt to favourite.
     */
    fun favouriteReceipt(id: String) {
        // Loading is shown before the request; FavouriteListener clears it only on failure.
        view?.setLoading(true)
        favouriteLoader.load(id)
    }

    /**
     * Un-Favourites receipt.
     *
     * @param id ID of receipt to un-favourite.
     */
    fun unfavouriteReceipt(id: String) {
        view?.setLoading(true)
        unfavouriteLoader.load(id)
    }

    /**
     * Keeps the base registration and adds the three action loaders under distinct resource IDs.
     */
    override fun registerLoaders() {
        super.registerLoaders()
        registerLoader(R.id.receipt_details_remove_loader, removeLoader)
        registerLoader(R.id.receipt_details_favourite_loader, favouriteLoader)
        registerLoader(R.id.receipt_details_un_favourite_loader, unfavouriteLoader)
    }

    /**
     * Returns a ReceiptDetailsLoader that reports to the given listener.
     */
    override protected fun createDataLoader(dataListener: DataLoaderListener<ReceiptDetailsResponse, DataLoaderResult<ReceiptDetailsResponse>>?): DataLoaderWithCache<ReceiptDetailsInput, ReceiptDetailsResponse> {
        return ReceiptDetailsLoader(dataListener)
    }

    /**
     * Handles the remove result; an inner class so it can reach removeLoader and the presenter's
     * view.
     */
    inner class RemoveListener :
        DataLoaderListener<Void, DataLoaderResult<Void>> {

        override fun onDataLoaderFinished(id: Int, result: DataLoaderResult<Void>) {
            // Destroyed on every outcome, before the result is handled.
            removeLoader.destroy()
            if(result.exception!= null){
                // Both branches clear loading and report result.exception; they differ only in
                // which view method shows it.
                if(ErrorMessages.isNetworkError(result.exception)){
                    view?.run {
                        showErrorToast(result.exception)
                        setLoading(false)
                    }
                } else {
                    view?.run {
                        showNetworkError(result.exception)
                        setLoading(false)
                    }
                }
                return
            } else {
                // Loading stays on here; onRemoved is left to update the screen.
                view?.onRemoved()
            }
        }

        /**
         * Preloaded results are ignored for this action.
         */
        override fun onDataLoaderPreload(id: Int, result: Void) { }
    }

    /**
     * Same flow as RemoveListener for favouriteLoader, ending in onFavourited.
     */
    inner class FavouriteListener :
        DataLoaderListener<Void, DataLoaderResult<Void>> {

        override fun onDataLoaderFinished(id: Int, result: DataLoaderResult<Void>) {
            favouriteLoader.destroy()
            if(result.exception!= null){
                if(ErrorMessages.isNetworkError(result.exception)){
                    view?.run {
                        showErrorToast(result.exception)
                        setLoading(false)
                    }
                } else {
                    view?.run {
                        showNetworkError(result.exception)
                        setLoading(false)
                    }
                }
                return
            } else {
                view?.onFavourited()
            }
        }

        override fun onDataLoaderPreload(id: Int, result: Void) { }
    }

    /**
     * Same flow as RemoveListener for unfavouriteLoader, ending in onUnfavourited.
     */
    inner class UnfavouriteListener :
        DataLoaderListener<Void, DataLoaderResult<Void>> {

        override fun onDataLoaderFinished(id: Int, result: DataLoaderResult<Void>) {
            unfavouriteLoader.destroy()
            if(result.exception!= null){
                if(ErrorMessages.isNetworkError(result.exception)){
                    view?.run {
                        showErrorToast(result.exception)
                        setLoading(false)
                    }
                } else {
                    view?.run {
                        showNetworkError(result.exception)
                        setLoading(false)
                    }
                }
                return
            } else {
                view?.onUnfavourited()
            }
        }

        override fun onDataLoaderPreload(id: Int, result: Void) { }
    }
}
