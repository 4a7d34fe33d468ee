/*
 * Field-less Parcelable marker. Nothing goes into the Parcel, and CREATOR makes a fresh instance
 * through the public constructor, which logs an info line each time.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class SSSignOutEvent implements Parcelable {

    public SSSignOutEvent() {
        AppLogger.logInfo("EventBus - SS_SIGN_OUT_EVENT");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The empty body keeps the parcelled form zero bytes long, which matches createFromParcel,
     * since it reads nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<SSSignOutEvent> CREATOR = new Parcelable.Creator<SSSignOutEvent>() {
        @Override
        public SSSignOutEvent createFromParcel(Parcel source) {
            return new SSSignOutEvent();
        }

        @Override
        public SSSignOutEvent[] newArray(int size) {
            return new SSSignOutEvent[size];
        }
    };
}
