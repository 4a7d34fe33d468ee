/*
 * Validates a gift card barcode for ValidateAndEnableButtonFragment, taking the value from the
 * input's tag rather than its text, and sets the field state and error view to match.
 */
package app.giftcards

import android.text.TextUtils
import android.widget.TextView
import app.core.ViewUtils
import plus.spar.si.ui.ValidateAndEnableButtonFragment
import plus.spar.si.ui.controls.SparEditText

class BarcodeValidator(private val cardInput: SparEditText, private val errorView: TextView) : ValidateAndEnableButtonFragment.Validator {
    /**
     * Passes only an all-digit string of at least 18 characters with "01" at indexes 0–1 and "21"
     * at indexes 16–17; the length check runs before any indexing.
     */
    private fun isValidBarcode(value: String): Boolean? {
        return TextUtils.isDigitsOnly(value) && value.length >= 18 && value[0] == '0' && value[1] == '1' && value[16] == '2' && value[17] == '1'
    }

    override fun validate(editText: SparEditText): Boolean? {
        if (editText.id == cardInput.id) {
            // Another field's id, or a null, non-String or blank tag, returns null without
            // touching the field state.
            if (cardInput.tag == null) {
                return null
            }
            if (cardInput.tag is String) {
                val value = cardInput.tag as String
                if (!value.isBlank()) {
                    val validBarcode = isValidBarcode(value)
                    // A result of true sets State.NONE and hides errorView; false sets State.ERROR
                    // and shows it.
                    cardInput.setState(if (validBarcode == null) SparEditText.State.INVALID else if (validBarcode) SparEditText.State.NONE else SparEditText.State.ERROR)
                    ViewUtils.setVisibleOrGone(validBarcode == false, errorView)
                    return validBarcode
                }
            }
        }
        return null
    }
}
