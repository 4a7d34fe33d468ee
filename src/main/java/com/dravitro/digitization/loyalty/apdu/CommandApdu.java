package com.dravitro.digitization.loyalty.apdu;

import com.dravitro.digitization.loyalty.exceptions.InvalidClaException;
import com.dravitro.digitization.loyalty.exceptions.InvalidCommandApduException;
import com.dravitro.digitization.loyalty.exceptions.InvalidInsException;

/**
 * Header of a command APDU: CLA INS P1 P2, then the optional body.
 */
public abstract class CommandApdu {
    public static final byte CLA = 0x00;
    public static final byte INS_SELECT = (byte) 0xA4;
    public static final byte INS_READ_BINARY = (byte) 0xB0;
    public static final byte INS_GET_CHALLENGE = (byte) 0x84;
    public static final byte INS_EXTERNAL_AUTHENTICATE = (byte) 0x82;
    /**
     * P1 of a SELECT by name (AID); a SELECT with P1 0x00 selects an EF by its identifier.
     */
    public static final byte P1_SELECT_BY_NAME = 0x04;
    public static final byte P1_SELECT_EF = 0x00;

    public enum Type {SELECT, SELECT_EF, READ_BINARY, CHALLENGE, EXTERNAL_AUTHENTICATE}

    private final Type type;
    private final byte p1;
    private final byte p2;

    protected CommandApdu(byte[] bytes) {
        this.type = determineApduType(bytes);
        this.p1 = bytes[2];
        this.p2 = bytes[3];
    }

    /**
     * Reads the type from CLA, INS and, for SELECT, P1.
     *
     * @throws InvalidCommandApduException if the command is shorter than its 4-byte header.
     * @throws InvalidClaException         if CLA is not 0x00.
     * @throws InvalidInsException         if INS is none of the handled ones.
     */
    public static Type determineApduType(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            throw new InvalidCommandApduException();
        }
        if (bytes[0] != CLA) {
            throw new InvalidClaException();
        }
        switch (bytes[1]) {
            case INS_SELECT:
                return bytes[2] == P1_SELECT_EF ? Type.SELECT_EF : Type.SELECT;
            case INS_READ_BINARY:
                return Type.READ_BINARY;
            case INS_GET_CHALLENGE:
                return Type.CHALLENGE;
            case INS_EXTERNAL_AUTHENTICATE:
                return Type.EXTERNAL_AUTHENTICATE;
            default:
                throw new InvalidInsException();
        }
    }

    public final Type getType() {
        return type;
    }

    public final byte getP1() {
        return p1;
    }

    public final byte getP2() {
        return p2;
    }
}
