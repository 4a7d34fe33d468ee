/*
 * Sends a DELETE to the receipt's hide endpoint, with no response body expected.
 */
package plus.spar.si.api.receipt

import plus.spar.si.api.BaseDeleteTask

class RemoveReceiptTask(private val receiptId: String?) : BaseDeleteTask<Void>(Void::class.java){

	override fun createUrl(): String {
		return createEndpointUrl("Receipt/${receiptId}/hide")
	}
}
