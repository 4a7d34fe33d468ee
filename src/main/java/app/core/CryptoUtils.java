/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one fixed key that
 * is built in memory from two char arrays and cached for the process. encrypt draws a fresh random
 * IV on each call and returns "IV]ciphertext", both parts as unwrapped Base64; decrypt expects
 * exactly that shape back. Both return null instead of throwing, whether the input is null or any
 * step fails, so callers cannot tell the two cases apart.
 */
package app.core;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import plus.spar.si.AppLogger;

public class CryptoUtils {

    /**
     * Filled on the first getSecretKey call. If two threads race, each builds an equal string.
     */
    @Nullable
    private static String cachedKey;

    @NonNull
    private static char[] getKeyPartA() {
        return new char[]{'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '1'};
    }

    @NonNull
    private static char[] getKeyPartB() {
        return new char[]{'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '2'};
    }

    //cipherText format: {base64 encoded init vector}]{base64 encoded encrypted data}
    @Nullable
    public static String decrypt(@Nullable String cipherText) {
        if (cipherText == null) {
            AppLogger.logDebug("Decryption failed. Input is null.");
            return null;
        }

        // The "]" separator never occurs in Base64 output, so a valid value splits into exactly
        // two parts. split drops trailing empty strings, so "abc]" or "" yield one part and are
        // rejected.
        String[] parts = cipherText.split("]");
        if (parts.length != 2) {
            AppLogger.logDebug("Decryption failed. Invalid input format.");
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] ivData = base64Decode(parts[0]);
            byte[] encryptedData = base64Decode(parts[1]);

            // Malformed Base64, a wrong-length IV, and a wrong key or corrupted data (bad padding)
            // all throw and land in the catch below.
            cipher.init(Cipher.DECRYPT_MODE, buildKeySpec(), new IvParameterSpec(ivData));
            return new String(cipher.doFinal(encryptedData), "UTF-8");
        } catch (Exception ex) {
            AppLogger.logDebugException("Decryption failed.", ex);
            return null;
        }
    }

    @Nullable
    public static String encrypt(@Nullable String plainText) {
        if (plainText == null) {
            AppLogger.logDebug("Encryption failed. Input is null.");
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // AES has a 16-byte block size, so the IV is 16 random bytes. A new IV on each call
            // makes equal plaintexts encrypt to different outputs.
            byte[] ivData = randomBytes(cipher.getBlockSize());
            byte[] plainTextData = plainText.getBytes("UTF-8");

            cipher.init(Cipher.ENCRYPT_MODE, buildKeySpec(), new IvParameterSpec(ivData));
            byte[] encryptedData = cipher.doFinal(plainTextData);

            return String.format("%s%s%s", base64Encode(ivData), "]", base64Encode(encryptedData));

        } catch (Exception ex) {
            AppLogger.logDebugException("Encryption failed.", ex);
            return null;
        }
    }

    @NonNull
    private static SecretKeySpec buildKeySpec() {
        String key = getSecretKey();
        // The key bytes come from the joined 32-character string. AES accepts only 16, 24 or 32
        // byte keys, so any change to the parts must keep one of those lengths.
        return new SecretKeySpec(key.getBytes(), "AES");
    }

    @NonNull
    private static String getSecretKey() {
        if (cachedKey == null) {
            char[] keyParts = StringUtils.concatChars(getKeyPartA(), getKeyPartB());

            cachedKey = new String(keyParts);
        }

        return cachedKey;
    }

    @NonNull
    private static byte[] randomBytes(int count) {
        byte[] result = new byte[count];
        new SecureRandom().nextBytes(result);
        return result;
    }

    @NonNull
    private static byte[] base64Decode(@NonNull String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    @NonNull
    private static String base64Encode(@NonNull byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

}
