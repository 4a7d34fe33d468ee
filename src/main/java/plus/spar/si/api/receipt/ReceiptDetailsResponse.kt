/*
 * Collects a receipts list, its error and a file; all start null.
 */
package plus.spar.si.api.receipt

import java.io.File

class ReceiptDetailsResponse {
	var receiptsResponse: ReceiptsListResponse? = null
	var receiptsError: Throwable? = null
	var file: File? = null
}
