/*
 * Sends a POST to the receipt's favorite endpoint, with no response body expected.
 */
package plus.spar.si.api.receipt

import plus.spar.si.api.BasePostTask

class FavouriteReceiptTask(private val receiptId: String?) : BasePostTask<Void>(Void::class.java){

	override fun createUrl(): String {
		return createEndpointUrl("Receipt/${receiptId}/favorite")
	}
}
