/*
 * Validates one email field: empty text is invalid with no error shown, a valid email passes, and
 * any other text is invalid and marks the field in error.
 */
package app.validation;

import app.core.EmailValidator;

import plus.spar.si.ui.ValidateAndEnableButtonFragment;
import plus.spar.si.ui.controls.SparEditText;

public class EmailFieldValidator implements ValidateAndEnableButtonFragment.Validator {
	private SparEditText editText;

	public EmailFieldValidator(SparEditText editText) {
		this.editText = editText;
	}

	@Override
	public Boolean validate(SparEditText editText) {
		// Any other field returns null, meaning this validator gives no answer for it.
		if (editText == this.editText) {
			String text = this.editText.getText().toString();
			// Empty text clears the state, so a blank field is never shown as an error.
			if (text.length() == 0) {
				this.editText.setState(SparEditText.State.NONE);
				return false;
			} else if (EmailValidator.isValidEmail(text)) {
				this.editText.setState(SparEditText.State.NONE);
				return true;
			} else {
				this.editText.setState(SparEditText.State.ERROR);
				return false;
			}
		}
		return null;
	}
}
