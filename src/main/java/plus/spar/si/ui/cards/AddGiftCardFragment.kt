/*
 * Lets the user add a gift card by scanning its barcode and typing a PIN. A scan result comes back
 * through onActivityResult with request code 1312. The code is split into the full raw code and a
 * serial number, and the serial is shown in the card number input. Validators on both inputs
 * decide whether the add button is enabled. Tapping add either reports a duplicate or creates the
 * card through SyncGiftCardsManager and finishes. The scanned values survive recreation through
 * the saved instance state.
 */
package plus.spar.si.ui.cards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics2.AnalyticsDispatcher
import app.ui.binding.AddGiftCardBinding
import app.giftcards.BarcodeValidator
import app.giftcards.FragmentLoaderPresenter
import app.giftcards.PinFieldValidator
import app.mvp.GenericLoadingView
import plus.spar.si.AppLogger
import plus.spar.si.api.auth.Barcode
import plus.spar.si.api.catalog.BarcodeType
import plus.spar.si.api.myspar.giftcard.SyncGiftCardsManager
import plus.spar.si.ui.ValidateAndEnableButtonFragment
import plus.spar.si.ui.barcodescanner.BarCodeGiftCardResult
import plus.spar.si.ui.barcodescanner.BarCodeScannerType
import plus.spar.si.ui.controls.Enableable
import plus.spar.si.ui.controls.SparEditText
import plus.spar.si.ui.utils.GiftCardAlreadyAddedException
import app.barcode.BarcodeScanLauncher

class AddGiftCardFragment : ValidateAndEnableButtonFragment<FragmentLoaderPresenter?>(),
    GenericLoadingView<Void> {

    /**
     * Request code 1312 must match the branch in onActivityResult that reads the scan result.
     */
    private val scanLauncher = BarcodeScanLauncher(1312,
        BarCodeScannerType.GIFT_CARD)

    /**
     * scannedBarCode holds the full raw code, and serialNumber holds the part the user sees. Both
     * are saved and restored with barcodeType.
     */
    private var scannedBarCode: String? = null
    private var barcodeType: BarcodeType =  BarcodeType.Unknown
    private var serialNumber: String = ""

    private var _binding: AddGiftCardBinding? = null
    /**
     * Valid only between createContentView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private fun startScanner() {
        scanLauncher.launchScanIfPermitted(this)
    }

    private fun updateUi() {
        // The input's tag carries the full scanned code while its text shows only the serial
        // number.
        binding?.cardNumberInput?.tag = scannedBarCode
        binding?.cardNumberInput?.setText(serialNumber)
    }

    @Deprecated("onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result goes to the launcher first, before the request codes below are matched.
        scanLauncher.onScanActivityResult(this, requestCode, resultCode, data)

        when (requestCode) {
            // barcode scanner
            1312 -> if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        val result = data.getParcelableExtra<BarCodeGiftCardResult>("BarCodeScanner.result")
                        result?.let { r ->
                            val scanned = r.code
                            val type = r.type
                            //get only the card serial number:
                            val startIndex = 18
                            // The "21" marker at indexes 16 and 17 selects the serial form. For
                            // example, a 22-character code with '2' and '1' at 16 and 17 keeps
                            // only characters 18 to 21 as the serial. Codes of 18 characters or
                            // fewer, or codes without the marker, are used whole.
                            val isScannedGiftCard = scanned.length > startIndex && scanned[16] == '2' && scanned[17] == '1'
                            serialNumber = if (isScannedGiftCard) scanned.substring(startIndex,scanned.length) else scanned
                            //store values:
                            scannedBarCode = scanned
                            barcodeType = type
                            updateUi()
                        }
                    } catch (e: Exception) {
                        AppLogger.logException("AddGiftCardFragment failed to parse barcode: ", e)
                    } finally {
                        // Runs even when parsing threw, so the add button state always follows the
                        // current inputs.
                        validateAll()
                    }
                }
                // Counted for every RESULT_OK scan, even when the data intent is null.
                AnalyticsDispatcher.getInstance().onBarCodeScanned()
            }

            1011 -> {
                // Only result code 103 restarts the scanner; any other result for 1011 does
                // nothing.
                if (resultCode == 103) {
                    startScanner()
                }
            }

            1001 -> {
                // Any result for request 1001 closes the hosting activity.
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(ARG_STATE_BARCODE, scannedBarCode)
        // The type is stored as its int value and rebuilt with BarcodeType.fromValue on restore.
        outState.putInt(ARG_STATE_BARCODE_TYPE, barcodeType.value)
        outState.putString(ARG_STATE_SERIALNUMBER, serialNumber)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores only on recreation. A missing serial falls back to "", and updateUi puts both
        // values back into the input.
        savedInstanceState?.let {
            scannedBarCode = it.getString(ARG_STATE_BARCODE)
            barcodeType = BarcodeType.fromValue(savedInstanceState.getInt(ARG_STATE_BARCODE_TYPE))
            serialNumber = it.getString(ARG_STATE_SERIALNUMBER,"")!!
            updateUi()
        }

        binding.scanButton.setOnClickListener { startScanner() }
        binding.addButton.setOnClickListener {
            with(activity) {
                if (this != null) {
                    val pin: String = binding.pinInput.text.toString().trim()

                    val barcode = Barcode(
                        scannedBarCode,
                        barcodeType
                    )
                    // On a duplicate, the error is shown and RESULT_OK is set with the serial
                    // under ARG_GIFT_CARD, but the activity is not finished, so the user stays on
                    // this screen.
                    if(SyncGiftCardsManager.checkIfExists(serialNumber, pin, barcode)) {
                        showNetworkError(GiftCardAlreadyAddedException())
                        val resultIntent = Intent()
                        resultIntent.putExtra(AddGiftCardFragment.ARG_GIFT_CARD, serialNumber)
                        setResult(android.app.Activity.RESULT_OK, resultIntent)
                    } else {
                        // create the card
                        SyncGiftCardsManager.createGiftCard(serialNumber, pin, barcode)
                        // finish
                        setResult(android.app.Activity.RESULT_OK)
                        // The new card path finishes with RESULT_OK and no extra, unlike the
                        // duplicate path.
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Both inputs are checked, and the add button is enabled through getPrimaryButton.
     */
    override fun getValidatedFields(): List<SparEditText> = arrayListOf(binding.cardNumberInput, binding.pinInput)
    override fun getPrimaryButton(): Enableable = binding.addButton

    override fun registerValidators(chain: ValidateAndEnableButtonFragment.CompositeValidator?) {
        // The barcode validator reports into errorText. The local validators are added before the
        // superclass adds its own.
        chain?.add(BarcodeValidator(binding.cardNumberInput, binding.errorText))
        chain?.add(PinFieldValidator(binding.pinInput))
        super.registerValidators(chain)
    }

    override fun createLoader(): FragmentLoaderPresenter? {
        return FragmentLoaderPresenter(this, this)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return AddGiftCardBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    /**
     * Keys for the saved instance state, plus the result extra key.
     */
    private companion object {
        private const val ARG_STATE_BARCODE = "AddGiftCardFragment.stateBarCode"
        private const val ARG_STATE_BARCODE_TYPE = "AddGiftCardFragment.barcodeType"
        private const val ARG_STATE_SERIALNUMBER = "AddGiftCardFragment.stateSerialNumber"

        /**
         * Extra that carries the serial number when the card already exists.
         */
        const val ARG_GIFT_CARD = "AddGiftCardFragment.scannedCard"
    }
}
