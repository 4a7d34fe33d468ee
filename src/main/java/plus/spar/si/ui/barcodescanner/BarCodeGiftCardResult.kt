/*
 * Carries a scanned gift card code and its barcode type as a Parcelable, so it can travel in an
 * Intent extra.
 */
package plus.spar.si.ui.barcodescanner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import plus.spar.si.api.catalog.BarcodeType

@Parcelize
data class BarCodeGiftCardResult(
    val code: String,
    val type: BarcodeType
) : Parcelable
