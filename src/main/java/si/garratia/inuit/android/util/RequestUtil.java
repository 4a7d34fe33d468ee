/*
 * String helpers for HTTP requests: URL encoding that keeps a set of reserved characters, prefix
 * lookups in header parts that are already split, and a check that a Content-Range header starts
 * at a given byte count.
 */
package si.garratia.inuit.android.util;

import android.net.Uri;

import si.garratia.inuit.android.log.Logger;

public class RequestUtil {
    private static final String ALLOWED_CHARS = "@#&=*+-_.,:!?()/~'%";

    public static String encodeUrl(String url) {
        // Letters, digits and the listed characters stay as they are; since '%' is listed,
        // existing percent escapes are not encoded again.
        return Uri.encode(url, ALLOWED_CHARS);
    }

    public static String findHeaderValue(String[] headers, String header) {
        for (String s : headers) {
            s = s.trim();
            // Matching is by prefix on the trimmed part, and the first match ends the search. For
            // {" charset=utf-8"} and "charset" the result is "utf-8". A match with no '=' or
            // nothing after it gives null, even if a later part would match.
            if (s.startsWith(header)) {
                int index = s.indexOf("=");
                if (index != -1) {
                    index++;
                    if (index < s.length()) {
                        return s.substring(index, s.length()).trim();
                    }
                }
                break;
            }
        }
        return null;
    }

    public static boolean headerContains(String[] headers, String text) {
        for (String s : headers) {
            s = s.trim();
            if (s.startsWith(text)) {
                return true;
            }
        }
        return false;
    }


    public static boolean isValidContentRange(long contentLength, String contentRange) {
        // Only the first number after "bytes " is read, which is the range start: with
        // contentLength 500, "bytes 500-999/1000" gives true and "bytes 0-999/1000" gives false.
        int index = contentRange.indexOf("bytes ");
        if (index < 0) {
            return false;
        }

        index += "bytes ".length();
        if (index >= contentRange.length()) {

            return false;
        }

        StringBuilder sb = new StringBuilder();
        contentRange = contentRange.substring(index);
        for (int f = 0; f < contentRange.length(); f++) {
            char c = contentRange.charAt(f);
            if (!Character.isDigit(c)) {
                break;
            }
            sb.append(c);
        }
        if (sb.length() <= 0) {
            return false;
        }

        try {
            // Only digits are collected, so parsing fails only when the number is too large for a
            // long; that failure is logged and gives false.
            return contentLength == Long.parseLong(sb.toString());
        } catch (NumberFormatException e) {
            Logger.d(e.toString());
        }

        return false;
    }
}
