package app.core;

/**
 * The check of the loyalty-card number fields (EmailFieldValidator's only callers): a card number as
 * the services issue it, 13 digits, with the spaces the app shows between groups allowed.
 */
public class EmailValidator {
	public static boolean isValidEmail(String text) {
		return text.replace(" ", "").matches("\\d{13}");
	}
}
