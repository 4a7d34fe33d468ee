/*
 * Event carrying one loading flag, logged on creation and parcelled as a single byte.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class GiftCardLoadingEvent implements Parcelable {

    private boolean loading;

    public GiftCardLoadingEvent(boolean loading) {
        this.loading = loading;
        AppLogger.logInfo("EventBus - GIFT_CARD_LOADING_EVENT");
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes in as one byte, 1 for true and 0 for false.
        dest.writeByte(this.loading ? (byte) 1 : (byte) 0);
    }

    protected GiftCardLoadingEvent(Parcel in) {
        // Any non-zero byte reads back as true, so a written 1 becomes true and a written 0
        // becomes false.
        this.loading = in.readByte() != 0;
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates an array with
     * every slot null.
     */
    public static final Parcelable.Creator<GiftCardLoadingEvent> CREATOR = new Parcelable.Creator<GiftCardLoadingEvent>() {
        @Override
        public GiftCardLoadingEvent createFromParcel(Parcel source) {
            return new GiftCardLoadingEvent(source);
        }

        @Override
        public GiftCardLoadingEvent[] newArray(int size) {
            return new GiftCardLoadingEvent[size];
        }
    };
}
