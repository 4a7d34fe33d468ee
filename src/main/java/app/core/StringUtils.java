/*
 * Small helpers for joining char arrays and decoding URL-safe Base64.
 */
package app.core;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StringUtils {

    static public char[] concatChars(@NonNull char[] first, @NonNull char[] second) {
        // Copies first and then second into a new array, so ['a','b'] and ['c'] give
        // ['a','b','c']; neither input is modified.
        char[] result = new char[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    //Decodes URL-safe Base64 ('-' and '_' instead of '+' and '/')
    @Nullable
    public static byte[] base64DecodeBytes(@Nullable String str) {
        if (str == null) return null;
        // Invalid Base64 throws IllegalArgumentException instead of returning null.
        return Base64.decode(str, Base64.URL_SAFE);
    }
}
