/*
 * Field-less Parcelable marker. writeToParcel writes nothing, and CREATOR rebuilds copies with the
 * public constructor, so each unparcelled instance also writes the info log line.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class SuperShopCardChangedEvent implements Parcelable {

    public SuperShopCardChangedEvent() {
        AppLogger.logInfo("EventBus - SUPER_SHOP_CARD_CHANGED_EVENT");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The body stays empty because there is no state, and createFromParcel reads nothing back to
     * match it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<SuperShopCardChangedEvent> CREATOR = new Parcelable.Creator<SuperShopCardChangedEvent>() {
        @Override
        public SuperShopCardChangedEvent createFromParcel(Parcel source) {
            return new SuperShopCardChangedEvent();
        }

        @Override
        public SuperShopCardChangedEvent[] newArray(int size) {
            return new SuperShopCardChangedEvent[size];
        }
    };
}
