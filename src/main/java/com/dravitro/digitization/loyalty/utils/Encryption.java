/*
 * Encrypts a byte body with AES in ECB mode with PKCS5 padding and returns it Base64-encoded, and
 * decryptBody reverses both steps; a null key makes both methods return the input unchanged.
 */
package com.dravitro.digitization.loyalty.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {

    /**
     * The key must be 16, 24 or 32 bytes or init throws; a 5-byte body pads to one 16-byte block,
     * which encodes to 24 Base64 bytes. DEFAULT is 0, so the flags equal NO_WRAP.
     */
    public static byte[] encryptBody(byte[] secretKey, byte[] bodyString) throws GeneralSecurityException {

        if (secretKey != null) {
            SecretKey secKey = new SecretKeySpec(secretKey,"AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secKey);
            byte[] encryptedBody = cipher.doFinal(bodyString);
            return Base64.encode(encryptedBody, Base64.NO_WRAP + Base64.DEFAULT);
        }
        return bodyString;
    }

    /**
     * Expects the Base64 output of encryptBody under the same key; a different key or altered data
     * usually makes doFinal throw on bad padding.
     */
    public static byte[] decryptBody(byte[] secretKey, byte[] bodyString) throws GeneralSecurityException {

        if (secretKey != null) {
            SecretKey secKey = new SecretKeySpec(secretKey,"AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secKey);
            byte[] decryptedBody = Base64.decode(bodyString,Base64.NO_WRAP + Base64.DEFAULT);
            return cipher.doFinal(decryptedBody);
        }
        return bodyString;
    }



}
