/*
 * Supplies a DataLoaderPresenter with no data for a fragment whose view is a
 * GenericLoadingView<Void>. It registers no loaders and ignores both the finished and preload
 * callbacks.
 */
package app.giftcards

import androidx.fragment.app.Fragment
import app.mvp.DataLoaderPresenter
import app.mvp.GenericLoadingView
import plus.spar.si.api.DataLoaderResult
import si.garratia.inuit.android.dataloader.DataLoaderListener

class FragmentLoaderPresenter(fragment: Fragment, view: GenericLoadingView<Void>) : DataLoaderPresenter<GenericLoadingView<Void>>(fragment, view), DataLoaderListener<Void, DataLoaderResult<Void>> {
    override fun registerLoaders() {
    }

    override fun onDataLoaderFinished(loaderId: Int, result: DataLoaderResult<Void>?) {}
    override fun onDataLoaderPreload(loaderId: Int, data: Void?) {}
}
