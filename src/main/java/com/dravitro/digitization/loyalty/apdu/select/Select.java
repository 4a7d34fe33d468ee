/*
 * Decides how to answer a parsed SELECT command. The constructor compares the command's file name
 * with three fixed byte sequences once and caches the result as an AidType. response() then maps
 * that type to a reply: the primary match returns the stored FCI bytes wrapped as a successful
 * response, and either record match returns a fixed two-byte payload the same way. Anything else
 * gets the factory's file-not-found reply. The command must be fully built before the Select,
 * since determineAid reads its file name during construction.
 */
package com.dravitro.digitization.loyalty.apdu.select;

import com.dravitro.digitization.loyalty.apdu.response.ResponseApduFactory;
import com.dravitro.digitization.loyalty.exceptions.InvalidInputException;
import com.dravitro.digitization.loyalty.utils.ByteArray;

import java.util.Arrays;

public class Select {

    static final byte[] PPSE_FCI = ByteArray.of("6F1D840BF045727374654875535348A50E500C446174612053746F72616765").getBytes();
    static final byte[] mPrimaryAid = ByteArray.of("F045727374654875535348").getBytes();
    /**
     * The two record constants hold whole command byte sequences rather than a name. They can
     * still match because SelectCommandApdu keeps the entire command array as its file name when
     * P1 is not 0x04.
     */
    static final byte[] firstEFRecord = ByteArray.of("00A4000C020001").getBytes();
    static final byte[] secondEFRecord = ByteArray.of("00A4000C020002").getBytes();

    private final SelectCommandApdu mCommandApdu;
    private final AidType mAidType;

    public Select(SelectCommandApdu commandApdu) {
        this.mCommandApdu = commandApdu;
        this.mAidType = determineAid();
    }

    private AidType determineAid() {
        byte[] fileName = mCommandApdu.getFileName();
        if (isAidMatching(fileName, mPrimaryAid)) {
            return AidType.PPSE_AID;
        }
        if (isAidMatching(fileName, firstEFRecord)) {
            return AidType.FIRST_RECORD;
        }
        if (isAidMatching(fileName, secondEFRecord)) {
            return AidType.SECOND_RECORD;
        }
        return AidType.UNKNOWN;
    }

    private byte[] getFCIResponse() {
        byte[] response;
        try {
            response = ResponseApduFactory.successfulProcessing(ByteArray.of("8040").getBytes());
        } catch (InvalidInputException e) {
            // Status word 6F00
            response = ByteArray.of('\u6f00').getBytes();
        }
        return response;
    }

    private byte[] getPpseResponse() {
        byte[] response;
        try {
            response = ResponseApduFactory.successfulProcessing(PPSE_FCI);
        } catch (InvalidInputException e) {
            // Status word 6F00
            response = ByteArray.of('\u6f00').getBytes();
        }
        return response;
    }

    /**
     * Null on either side counts as no match instead of throwing, so a missing file name falls
     * through to UNKNOWN.
     */
    private boolean isAidMatching(byte[] candidate, byte[] expected) {
        return candidate != null
                && expected != null
                && Arrays.equals(candidate, expected);
    }

    public final byte[] response() {
        // UNKNOWN has no case label, so it leaves the switch and reaches the file-not-found
        // return.
        switch (mAidType) {
            case PPSE_AID:
                return getPpseResponse();
            case FIRST_RECORD:
            case SECOND_RECORD:
                return getFCIResponse();
        }
        return ResponseApduFactory.fileNotFound();
    }

    enum AidType {PPSE_AID, FIRST_RECORD, SECOND_RECORD, UNKNOWN}
}
