/*
 * Sends a DELETE to the favorite endpoint that FavouriteReceiptTask POSTs to, expecting no body.
 */
package plus.spar.si.api.receipt

import plus.spar.si.api.BaseDeleteTask

class UnFavouriteReceiptTask(private val receiptId: String?) : BaseDeleteTask<Void>(Void::class.java){

	override fun createUrl(): String {
		return createEndpointUrl("Receipt/${receiptId}/favorite")
	}
}
