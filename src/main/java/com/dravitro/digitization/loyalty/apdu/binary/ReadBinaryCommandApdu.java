package com.dravitro.digitization.loyalty.apdu.binary;

import com.dravitro.digitization.loyalty.apdu.CommandApdu;
import com.dravitro.digitization.loyalty.apdu.response.ResponseApduFactory;
import com.dravitro.digitization.loyalty.exceptions.InvalidCommandApduException;
import com.dravitro.digitization.loyalty.exceptions.InvalidInputException;
import com.dravitro.digitization.loyalty.exceptions.InvalidLcException;
import com.dravitro.digitization.loyalty.exceptions.InvalidP1P2Exception;
import com.dravitro.digitization.loyalty.tokens.DbLoyaltyToken;
import com.dravitro.digitization.loyalty.utils.ByteArray;

/**
 * READ BINARY of the whole selected EF: P1 and P2 (the offset) must be 0x00, followed by an
 * optional Le.
 */
public final class ReadBinaryCommandApdu extends CommandApdu {
    public static final byte EXPECTED_P1 = 0x00;
    public static final byte EXPECTED_P2 = 0x00;

    /**
     * @param challengeCrypto cryptogram of the last EXTERNAL AUTHENTICATE, or null; the records
     *                        are sent as stored either way.
     */
    public ReadBinaryCommandApdu(byte[] bytes, byte[] challengeCrypto) {
        super(bytes);
        if (getType() != Type.READ_BINARY) {
            throw new InvalidCommandApduException();
        }
        if (getP1() != EXPECTED_P1 || getP2() != EXPECTED_P2) {
            throw new InvalidP1P2Exception();
        }
        if (bytes.length > 5) {
            throw new InvalidLcException();
        }
    }

    /**
     * The hex record of the token that the EF index names (1 or 2) followed by 9000. A missing
     * token or record, another index, or a record that is not hex gives status word 6F00.
     */
    public byte[] getResponse(int efRecordIndex, DbLoyaltyToken dbToken) {
        String record = null;
        if (dbToken != null) {
            if (efRecordIndex == 1) {
                record = dbToken.getRecord1();
            } else if (efRecordIndex == 2) {
                record = dbToken.getRecord2();
            }
        }
        if (record == null) {
            return ByteArray.of('\u6f00').getBytes();
        }
        try {
            return ResponseApduFactory.successfulProcessing(ByteArray.of(record).getBytes());
        } catch (InvalidInputException e) {
            return ByteArray.of('\u6f00').getBytes();
        }
    }
}
