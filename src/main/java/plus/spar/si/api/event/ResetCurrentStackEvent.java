/*
 * Field-less marker that can cross Android Parcel boundaries. writeToParcel writes nothing, and
 * CREATOR rebuilds an instance with the public constructor, so every unparcelled copy logs its
 * info line again.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class ResetCurrentStackEvent implements Parcelable {
    public ResetCurrentStackEvent() {
        AppLogger.logInfo("RESET_CURRENT_STACK_EVENT");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written because there is no state; adding a field would also need a matching read
     * in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<ResetCurrentStackEvent> CREATOR = new Parcelable.Creator<ResetCurrentStackEvent>() {
        @Override
        public ResetCurrentStackEvent createFromParcel(Parcel source) {
            return new ResetCurrentStackEvent();
        }

        @Override
        public ResetCurrentStackEvent[] newArray(int size) {
            return new ResetCurrentStackEvent[size];
        }
    };
}
