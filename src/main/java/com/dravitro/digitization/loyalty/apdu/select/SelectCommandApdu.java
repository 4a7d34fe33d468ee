/*
 * Parses a SELECT command and extracts the file name that Select matches on. With P1 0x04 and P2
 * 0x0C, the Lc byte at index 4 must be 5 to 16 and must equal the data length exactly, so an
 * 11-byte name needs a 16-byte command and any trailing Le byte is rejected. The data is then
 * copied out as the name. With only P2 0x0C, the whole command array becomes the name, and any
 * other P1/P2 pair throws.
 */
package com.dravitro.digitization.loyalty.apdu.select;

import com.dravitro.digitization.loyalty.apdu.CommandApdu;
import com.dravitro.digitization.loyalty.exceptions.InvalidCommandApduException;
import com.dravitro.digitization.loyalty.exceptions.InvalidLcException;
import com.dravitro.digitization.loyalty.exceptions.InvalidP1P2Exception;

public final class SelectCommandApdu extends CommandApdu {
    public static final byte EXPECTED_P1 = 0x04;
    public static final byte OTHER_P1 = 0x00;

    public static final byte EXPECTED_P2 = 0x0C;
    public static final byte MIN_LC = 0x05;
    public static final byte MAX_LC = 0x10;
    private final byte[] mFileName;

    public SelectCommandApdu(byte[] bytes) {
        super(bytes);

        if (getType() != Type.SELECT) {
            throw new InvalidCommandApduException();
        }
        if (getP1() == EXPECTED_P1 && getP2() == EXPECTED_P2) {
            int length = bytes[4] & 0xff;
            if (length < MIN_LC || length > MAX_LC) {
                throw new InvalidLcException();
            }
            if (length + 5 != bytes.length) {
                throw new InvalidLcException();
            }
            this.mFileName = new byte[length];
            System.arraycopy(bytes, 5, mFileName, 0, length);
        } else if (getP2() == EXPECTED_P2) {
            this.mFileName = bytes;
        } else {
            throw new InvalidP1P2Exception();
        }
    }

    public final byte[] getFileName() {
        return mFileName;
    }

}
