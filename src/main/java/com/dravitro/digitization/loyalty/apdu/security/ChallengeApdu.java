/*
 * Parses a GET CHALLENGE command and answers it with fresh random bytes. The constructor checks
 * the header and Le, then draws the challenge once; response returns those same bytes followed by
 * status 9000. getChallengeRndBytes hands out copies, so callers cannot change what response
 * sends.
 */
package com.dravitro.digitization.loyalty.apdu.security;

import com.dravitro.digitization.loyalty.apdu.CommandApdu;
import com.dravitro.digitization.loyalty.apdu.response.ResponseApduFactory;
import com.dravitro.digitization.loyalty.exceptions.InvalidCommandApduException;
import com.dravitro.digitization.loyalty.exceptions.InvalidInputException;
import com.dravitro.digitization.loyalty.exceptions.InvalidLcException;
import com.dravitro.digitization.loyalty.exceptions.InvalidP1P2Exception;

import java.security.SecureRandom;

/**
 * GET CHALLENGE: P1 and P2 0x00, Le the number of random bytes asked for (1 to 255).
 */
public final class ChallengeApdu extends CommandApdu {
    public static final byte EXPECTED_P1 = 0x00;
    public static final byte EXPECTED_P2 = 0x00;

    private final byte[] challengeRndBytes;

    public ChallengeApdu(byte[] bytes) {
        super(bytes);
        if (getType() != Type.CHALLENGE) {
            throw new InvalidCommandApduException();
        }
        if (getP1() != EXPECTED_P1 || getP2() != EXPECTED_P2) {
            throw new InvalidP1P2Exception();
        }
        // The command must be exactly five bytes, header plus Le, and an Le of zero is refused, so
        // the challenge length is 1 to 255.
        if (bytes.length != 5 || bytes[4] == 0) {
            throw new InvalidLcException();
        }
        // Masking with 0xff reads Le as unsigned: a byte of 0x80 asks for 128 bytes, not -128.
        challengeRndBytes = new byte[bytes[4] & 0xff];
        new SecureRandom().nextBytes(challengeRndBytes);
    }

    public byte[] getChallengeRndBytes() {
        return challengeRndBytes.clone();
    }

    /**
     * The random bytes followed by 9000, or null if they cannot be sent.
     */
    public byte[] response() {
        try {
            return ResponseApduFactory.successfulProcessing(challengeRndBytes);
        } catch (InvalidInputException e) {
            return null;
        }
    }
}
