/*
 * Field-less Parcelable marker. Nothing is written to the Parcel, and CREATOR builds each copy
 * through the public constructor, so unparcelling also logs the info line.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class SignInEvent implements Parcelable {

    public SignInEvent() {
        AppLogger.logInfo("EventBus - SIGN_IN_EVENT");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The empty body keeps the parcelled form empty, matching createFromParcel, which reads
     * nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<SignInEvent> CREATOR = new Parcelable.Creator<SignInEvent>() {
        @Override
        public SignInEvent createFromParcel(Parcel source) {
            return new SignInEvent();
        }

        @Override
        public SignInEvent[] newArray(int size) {
            return new SignInEvent[size];
        }
    };
}
