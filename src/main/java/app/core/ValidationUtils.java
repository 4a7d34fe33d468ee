package app.core;

import android.util.Patterns;

/**
 * Checks on text that the user types.
 */
public class ValidationUtils {
	public static boolean isValidEmail(String text) {
		return Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}
}
