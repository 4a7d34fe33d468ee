/*
 * Carries one loading flag, parcelled as a single byte. The public constructor logs an info line.
 * The Parcel constructor, used by CREATOR, does not log and reads the flag back from that byte.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class SSLoadingEvent implements Parcelable {

    private final boolean loading;

    public SSLoadingEvent(boolean loading) {
        this.loading = loading;
        AppLogger.logInfo("EventBus - SS_LOADING_EVENT");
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
        // True is written as 1 and false as 0; the reader treats any non-zero byte as true.
        dest.writeByte(loading ? (byte) 1 : (byte) 0);
    }

    protected SSLoadingEvent(Parcel in) {
        this.loading = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SSLoadingEvent> CREATOR = new Parcelable.Creator<SSLoadingEvent>() {
        @Override
        public SSLoadingEvent createFromParcel(Parcel source) {
            return new SSLoadingEvent(source);
        }

        @Override
        public SSLoadingEvent[] newArray(int size) {
            return new SSLoadingEvent[size];
        }
    };
}
