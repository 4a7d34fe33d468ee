package app.receipt

import app.mvp.DataView

import plus.spar.si.api.receipt.ReceiptDetailsResponse

interface ReceiptDetailsView : DataView<ReceiptDetailsResponse> {
    /**
     * Show a loading indicator, such as a ProgressBar
     */
    fun setLoading(loading: Boolean)

    /**
     * Called only after the matching request succeeds; failures reset loading instead.
     */
    fun onRemoved()
    fun onFavourited()
    fun onUnfavourited()
}
