/*
 * Fetches one receipt by id and saves the returned stream as a PDF through ReceiptFileManager,
 * with a maximum cache time of 15 minutes.
 */
package plus.spar.si.api.receipt

import app.core.ReceiptFileManager
import java.io.File
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import plus.spar.si.SparApplication
import plus.spar.si.api.BaseGetTask
import si.garratia.inuit.android.serverapi.NoContentException

class GetReceiptDetailsTask(private val receiptId: String?) : BaseGetTask<File>(File::class.java){

	init {
		setMaxCacheTimeMs(TimeUnit.MINUTES.toMillis(15))
	}

	override fun createUrl(): String {
		return createEndpointUrl("Receipt/${receiptId}")
	}

	@Throws(UnsupportedEncodingException::class)
	override fun parse(stream: InputStream): File {
		return try {
			ReceiptFileManager.saveReceiptPdf(SparApplication.getInstance(), stream, receiptId!!)
		} catch (e: Exception) {
			throw NoContentException()
		}
	}
}
