/*
 * Event wrapping a Throwable, logged on creation and parcelled using Java serialization.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class GiftCardErrorEvent implements Parcelable {

    private Throwable exception;

    public GiftCardErrorEvent(Throwable exception) {
        this.exception = exception;
        AppLogger.logInfo("EventBus - GIFT_CARD_ERROR_EVENT");
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Throwable is Serializable, so the whole exception is serialized, including its message,
        // cause and stack trace; any non-serializable object it references makes this write fail
        // with a runtime exception.
        dest.writeSerializable(this.exception);
    }

    protected GiftCardErrorEvent(Parcel in) {
        // The cast is needed because readSerializable returns a plain Serializable; a null
        // exception comes back as null.
        this.exception = (Throwable) in.readSerializable();
    }

    public static final Parcelable.Creator<GiftCardErrorEvent> CREATOR = new Parcelable.Creator<GiftCardErrorEvent>() {
        @Override
        public GiftCardErrorEvent createFromParcel(Parcel source) {
            return new GiftCardErrorEvent(source);
        }

        @Override
        public GiftCardErrorEvent[] newArray(int size) {
            return new GiftCardErrorEvent[size];
        }
    };
}
