package com.dravitro.digitization.loyalty.utils;

import com.dravitro.digitization.loyalty.exceptions.InvalidInputException;

/**
 * Immutable byte sequence built from a hex string or from a two-byte status word.
 */
public final class ByteArray {

    private final byte[] bytes;

    private ByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Parses a hex string, two digits a byte, upper or lower case.
     *
     * @throws InvalidInputException if the string is null, of odd length or not hex.
     */
    public static ByteArray of(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            throw new InvalidInputException();
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new InvalidInputException();
            }
            result[i] = (byte) ((high << 4) + low);
        }
        return new ByteArray(result);
    }

    /**
     * Two bytes, high byte first: '\u6985' gives 69 85.
     */
    public static ByteArray of(char word) {
        return new ByteArray(new byte[]{(byte) (word >> 8), (byte) word});
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
