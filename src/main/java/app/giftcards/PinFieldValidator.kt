/*
 * Checks the PIN field against PinPatterns.pinPattern after trimming, so " 1234 " passes while
 * "123" and "12345" fail. The field state is reset to NONE either way, and any other field returns
 * null.
 */
package app.giftcards

import plus.spar.si.ui.ValidateAndEnableButtonFragment
import plus.spar.si.ui.controls.SparEditText

class PinFieldValidator(private val pinInput: SparEditText) : ValidateAndEnableButtonFragment.Validator {
    override fun validate(editText: SparEditText): Boolean? {
        if (editText.id == pinInput.id) {
            val pin = pinInput.text.toString().trim()
            val isValidPin = PinPatterns.pinPattern.matches(pin)
            pinInput.setState(SparEditText.State.NONE)
            return isValidPin
        }
        return null
    }
}
