package com.dravitro.digitization.loyalty.apdu.response;

import com.dravitro.digitization.loyalty.exceptions.InvalidInputException;
import com.dravitro.digitization.loyalty.utils.ByteArray;

/**
 * Builds response APDUs: the response data followed by the status word.
 */
public final class ResponseApduFactory {

    /**
     * Most data bytes a short response APDU carries.
     */
    public static final int MAX_DATA_LENGTH = 256;

    private ResponseApduFactory() {
    }

    /**
     * The data followed by status word 9000.
     *
     * @throws InvalidInputException if data is null or longer than {@link #MAX_DATA_LENGTH}.
     */
    public static byte[] successfulProcessing(byte[] data) {
        if (data == null || data.length > MAX_DATA_LENGTH) {
            throw new InvalidInputException();
        }
        byte[] response = new byte[data.length + 2];
        System.arraycopy(data, 0, response, 0, data.length);
        response[data.length] = (byte) 0x90;
        response[data.length + 1] = 0x00;
        return response;
    }

    /**
     * Status word 6A82.
     */
    public static byte[] fileNotFound() {
        return ByteArray.of('\u6a82').getBytes();
    }
}
