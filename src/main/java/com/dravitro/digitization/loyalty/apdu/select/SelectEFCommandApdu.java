/*
 * Parses a select-by-identifier command, turns its two data bytes into a record number, and
 * answers it with a fixed success payload. The constructor checks the type, then P1 0x00 and P2
 * 0x0C, then Lc, and throws on the first failure, so a built instance always holds a valid record
 * number.
 */
package com.dravitro.digitization.loyalty.apdu.select;

import com.dravitro.digitization.loyalty.apdu.CommandApdu;
import com.dravitro.digitization.loyalty.apdu.response.ResponseApduFactory;
import com.dravitro.digitization.loyalty.exceptions.InvalidCommandApduException;
import com.dravitro.digitization.loyalty.exceptions.InvalidInputException;
import com.dravitro.digitization.loyalty.exceptions.InvalidLcException;
import com.dravitro.digitization.loyalty.exceptions.InvalidP1P2Exception;
import com.dravitro.digitization.loyalty.utils.ByteArray;

public final class SelectEFCommandApdu extends CommandApdu {
    public static final byte EXPECTED_P1 = 0x00;
    public static final byte EXPECTED_P2 = 0x0C;
    public static final byte MIN_LC = 0x02;
    public static final byte MAX_LC = 0x02;
    private final Integer EFRecordID;

    public SelectEFCommandApdu(byte[] bytes) {
        super(bytes);
        if (getType() != Type.SELECT_EF) {
            throw new InvalidCommandApduException();
        }
        if (getP1() != EXPECTED_P1 || getP2() != EXPECTED_P2) {
            throw new InvalidP1P2Exception();
        }
        // Lc must be exactly 2 and must match the remaining byte count, so an accepted command is
        // always 7 bytes long.
        int length = bytes[4] & 0xff;
        if (length < MIN_LC || length > MAX_LC) {
            throw new InvalidLcException();
        }
        if (length + 5 != bytes.length) {
            throw new InvalidLcException();
        }
        // Shifts the total left by 8 bits before adding each data byte. For example, data 00 02
        // gives 2.
        int EFRecordID = 0;
        // Two bytes give at most 65535, so the big-endian total cannot overflow an int.
        for (int i = 0; i < length; i++) {
            EFRecordID = (EFRecordID << 8) + (bytes[i + 5] & 0xff);
        }
        this.EFRecordID = EFRecordID;
    }

    public Integer getEFRecordID() {
        return EFRecordID;
    }

    /**
     * Builds the same payload and fallback as Select's record branch, whatever record number was
     * parsed.
     */
    public final byte[] response() {
        byte[] response;
        try {
            response = ResponseApduFactory.successfulProcessing(ByteArray.of("8040").getBytes());
        } catch (InvalidInputException e) {
            // Status word 6F00
            response = ByteArray.of('\u6f00').getBytes();
        }
        return response;
    }
}
