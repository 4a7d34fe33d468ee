/*
 * Requests the full receipt list and parses it as ReceiptsListResponse.
 */
package plus.spar.si.api.receipt

import plus.spar.si.api.BaseGetTask

class GetReceiptsTask : BaseGetTask<ReceiptsListResponse>(ReceiptsListResponse::class.java){

	override fun createUrl(): String {
		return createEndpointUrl("Receipt")
	}
}
