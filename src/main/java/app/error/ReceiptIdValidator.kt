/*
 * Validator that answers only for the password field of a ReceiptIdInterface. It returns null when
 * the edit text is another field or either view is missing, and a Boolean built from the two
 * values otherwise.
 */
package app.error

import androidx.compose.runtime.internal.StabilityInferred
import plus.spar.si.ui.ValidateAndEnableButtonFragment
import plus.spar.si.ui.controls.SparEditText

@StabilityInferred(parameters = 0)
class ReceiptIdValidator(private val receiptIdInterface: ReceiptIdInterface) : ValidateAndEnableButtonFragment.Validator {

	override fun validate(editText: SparEditText?): Boolean? {

		val emailFragement = receiptIdInterface.passwordField
		if (editText == null || emailFragement == null) {
			return null
		}
		if (editText.id == emailFragement.id) {
			val isEmailMissing = receiptIdInterface.receiptId.isNullOrBlank()
			val isPasswordMissing = emailFragement.text.toString().isBlank()

			// True unless both are blank: a blank receipt id with password "x" gives true.
			return !isEmailMissing || !isPasswordMissing
		}
		return null
	}
}
