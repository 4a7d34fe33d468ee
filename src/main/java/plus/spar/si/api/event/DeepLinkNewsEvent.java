/*
 * Event holding a single int id, logged on creation and written to a Parcel as one int.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class DeepLinkNewsEvent implements Parcelable {

    private int id;

    public DeepLinkNewsEvent(int id) {
        this.id = id;
        AppLogger.logInfo("EventBus - DEEP_LINK_NEWS_EVENT");
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is stored as it is, with no range check; for example, 42 is written as 42 and
        // read back by the parcel constructor as 42.
        dest.writeInt(this.id);
    }

    protected DeepLinkNewsEvent(Parcel in) {
        this.id = in.readInt();
    }

    /**
     * Android uses this creator to rebuild the event through the parcel constructor.
     */
    public static final Parcelable.Creator<DeepLinkNewsEvent> CREATOR = new Parcelable.Creator<DeepLinkNewsEvent>() {
        @Override
        public DeepLinkNewsEvent createFromParcel(Parcel source) {
            return new DeepLinkNewsEvent(source);
        }

        @Override
        public DeepLinkNewsEvent[] newArray(int size) {
            return new DeepLinkNewsEvent[size];
        }
    };
}
