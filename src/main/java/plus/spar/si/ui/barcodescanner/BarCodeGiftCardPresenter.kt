/*
 * Turns a scanned gift card barcode into a BarCodeGiftCardResult right away, with nothing to load:
 * lookupBarCode wraps the raw string and the parsed scanner type and delivers them.
 */
package plus.spar.si.ui.barcodescanner

import androidx.fragment.app.Fragment
import app.mvp.LoadingView
import plus.spar.si.api.catalog.BarcodeType

class BarCodeGiftCardPresenter(
    fragment: Fragment?,
    mvpView: LoadingView?
) : BarCodeResultHandler<BarCodeGiftCardResult?>(fragment, mvpView) {
    override fun registerLoaders() {
        // nothing to load
    }

    override fun lookupBarCode(barCode: String, type: Int) {
        deliverResult(BarCodeGiftCardResult(barCode, BarcodeType.parseScannerType(type)), false, null)
    }
}
