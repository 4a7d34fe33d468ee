/*
 * Event carrying an index and an error flag, logged on creation and written to a Parcel as an int
 * followed by a byte.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class GiftCardUpdatedEvent implements Parcelable {

    /**
     * Public constant equal to -1; the constructor stores any index it receives without comparing
     * it to this.
     */
    public static final int INVALID = -1;

    private int index;
    private boolean wereErrors;

    public GiftCardUpdatedEvent(int index, boolean wereErrors) {
        this.index = index;
        this.wereErrors = wereErrors;
        AppLogger.logInfo("EventBus - GIFT_CARD_UPDATED_EVENT");
    }

    public int getIndex() {
        return index;
    }

    public boolean wereErrors() {
        return wereErrors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        // The boolean follows the int as one byte, 1 or 0; the parcel constructor reads the int
        // and then the byte, in that order, and treats any non-zero byte as true.
        dest.writeByte(this.wereErrors ? (byte) 1 : (byte) 0);
    }

    protected GiftCardUpdatedEvent(Parcel in) {
        this.index = in.readInt();
        this.wereErrors = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GiftCardUpdatedEvent> CREATOR = new Parcelable.Creator<GiftCardUpdatedEvent>() {
        @Override
        public GiftCardUpdatedEvent createFromParcel(Parcel source) {
            return new GiftCardUpdatedEvent(source);
        }

        @Override
        public GiftCardUpdatedEvent[] newArray(int size) {
            return new GiftCardUpdatedEvent[size];
        }
    };
}
