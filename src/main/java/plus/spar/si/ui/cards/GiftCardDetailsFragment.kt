/*
 * Shows a gift card's serial number, barcode and PIN, using either a QR layout or a barcode layout
 * depending on the card's barcode type. The card is read from the arguments while the view is
 * created, and onViewCreated repeats the same type test to decide which binding to fill. The
 * screen is kept on while the view exists and released in onDestroyView, where both bindings are
 * also dropped.
 */
package plus.spar.si.ui.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.GiftCardDetailsBinding
import app.ui.binding.GiftCardQrDetailsBinding
import app.core.ViewUtils
import plus.spar.si.api.auth.Barcode
import plus.spar.si.api.catalog.BarcodeType
import plus.spar.si.api.myspar.CardInterface
import plus.spar.si.ui.BaseFragment

internal class GiftCardDetailsFragment : BaseFragment() {
    /**
     * At most one of the two bindings is inflated per view, and reading the other getter throws.
     */
    private var barcodeBinding: GiftCardDetailsBinding? = null
    private val binding: GiftCardDetailsBinding
        get() = barcodeBinding!!

    private var qrCodeBinding: GiftCardQrDetailsBinding? = null
    private val qrBinding: GiftCardQrDetailsBinding
        get() = qrCodeBinding!!

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read here, before onViewCreated, which relies on it to pick the same layout branch.
        card = arguments?.getParcelable(KEY_DATA)

        val barcode: BarcodeType? = card?.card?.barcode?.type

        // A missing card, barcode or type gives null, which falls through to the barcode layout.
        return if (barcode == BarcodeType.QR_CODE) {
            qrCodeBinding = GiftCardQrDetailsBinding.inflate(inflater, container, false)
            qrBinding.root
        } else {
            barcodeBinding = GiftCardDetailsBinding.inflate(inflater, container, false)
            binding.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        ViewUtils.clearKeepScreenOn(activity?.window)
        barcodeBinding = null
        qrCodeBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        card?.let { cardInterface ->
            cardInterface.card?.let { card ->
                card.barcode?.let { codeObj: Barcode ->
                    val codeType = codeObj.type
                    // This matches the test in createContentView, so the binding used here is the
                    // one that was inflated.
                    if (codeType == BarcodeType.QR_CODE) {
                        qrBinding.tvCardNumber.text = card.serialNumber
                        qrBinding.barCode.setBarCode(codeObj.value, codeType, null, false)
                        qrBinding.tvPin.text = cardInterface.pin
                    } else {
                        binding.cardNumber.text = card.serialNumber
                        binding.barCode.setBarCode(codeObj.value, codeType, null, false)
                        binding.pin.text = cardInterface.pin
                    }
                }
            }
        }

        // This runs even when no card data was found.
        ViewUtils.keepScreenOn(activity?.window)
    }

    private var card: CardInterface? = null

    companion object {
        private const val KEY_DATA = "GiftCardDetailsFragment.giftCard"
    }
}
