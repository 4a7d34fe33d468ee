/*
 * Percent-encodes the whole string through Uri.encode, slashes included; null passes through.
 */
package app.core;

import android.net.Uri;

public class UrlEncoder {
	public static String encode(String url) {
		if (url != null) {
			return Uri.encode(url);
		}
		return null;
	}
}
