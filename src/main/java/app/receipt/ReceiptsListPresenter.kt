/*
 * Loads the receipts list through ReceiptsListLoader with no input and reports it to a generic
 * DataView.
 */
package app.receipt

import androidx.fragment.app.Fragment

import app.mvp.DataView
import app.mvp.ServerDataPresenter

import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.DataLoaderWithCache
import plus.spar.si.api.receipt.ReceiptsListResponse

import si.garratia.inuit.android.dataloader.DataLoaderListener

class ReceiptsListPresenter(
    fragment: Fragment?,
    view: DataView<ReceiptsListResponse>?
) : ServerDataPresenter<DataView<ReceiptsListResponse>, Void, ReceiptsListResponse>(
    fragment,
    view
) {
    /**
     * A null response, a null list and an empty list all count as empty; a single receipt makes it
     * non-empty.
     */
    override fun isEmpty(data: ReceiptsListResponse?): Boolean {
        return data?.receiptsList.isNullOrEmpty()
    }

    override fun createDataLoader(dataListener: DataLoaderListener<ReceiptsListResponse, DataLoaderResult<ReceiptsListResponse>>?): DataLoaderWithCache<Void, ReceiptsListResponse> {
        return ReceiptsListLoader(dataListener)
    }
}
