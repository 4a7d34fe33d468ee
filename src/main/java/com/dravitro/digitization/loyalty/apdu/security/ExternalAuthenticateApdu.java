/*
 * Parses an EXTERNAL AUTHENTICATE command and keeps its data field as the cryptogram; response is
 * a bare 9000. The constructor checks the lengths before copying, and getCryptoBytes returns a
 * fresh copy each time.
 */
package com.dravitro.digitization.loyalty.apdu.security;

import com.dravitro.digitization.loyalty.apdu.CommandApdu;
import com.dravitro.digitization.loyalty.apdu.response.ResponseApduFactory;
import com.dravitro.digitization.loyalty.exceptions.InvalidCommandApduException;
import com.dravitro.digitization.loyalty.exceptions.InvalidInputException;
import com.dravitro.digitization.loyalty.exceptions.InvalidLcException;

/**
 * EXTERNAL AUTHENTICATE: Lc (at least 1) data bytes of cryptogram, optionally followed by Le.
 */
public final class ExternalAuthenticateApdu extends CommandApdu {

    private final byte[] cryptoBytes;

    public ExternalAuthenticateApdu(byte[] bytes) {
        super(bytes);
        if (getType() != Type.EXTERNAL_AUTHENTICATE) {
            throw new InvalidCommandApduException();
        }
        // Needs the header, Lc and at least one data byte.
        if (bytes.length < 6) {
            throw new InvalidLcException();
        }
        int length = bytes[4] & 0xff;
        // Lc is read unsigned and must match the total length with or without a trailing Le byte:
        // Lc 8 accepts 13 or 14 bytes.
        if (length == 0 || (length + 5 != bytes.length && length + 6 != bytes.length)) {
            throw new InvalidLcException();
        }
        cryptoBytes = new byte[length];
        System.arraycopy(bytes, 5, cryptoBytes, 0, length);
    }

    public byte[] getCryptoBytes() {
        return cryptoBytes.clone();
    }

    /**
     * Status word 9000, or null if it cannot be built.
     */
    public byte[] response() {
        try {
            return ResponseApduFactory.successfulProcessing(new byte[0]);
        } catch (InvalidInputException e) {
            return null;
        }
    }
}
