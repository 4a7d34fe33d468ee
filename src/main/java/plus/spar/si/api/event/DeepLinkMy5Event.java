/*
 * Event carrying one int id, logged on creation and parcelled as a single int.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class DeepLinkMy5Event implements Parcelable {

    private int id;

    public DeepLinkMy5Event(int id) {
        this.id = id;
        AppLogger.logInfo("EventBus - DEEP_LINK_MY5_EVENT");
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
        // Exactly one int is written, matching the single readInt in the parcel constructor; the
        // id is passed through unchecked, so zero or negative values survive.
        dest.writeInt(this.id);
    }

    protected DeepLinkMy5Event(Parcel in) {
        this.id = in.readInt();
    }

    /**
     * Lets Android recreate the event from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<DeepLinkMy5Event> CREATOR = new Parcelable.Creator<DeepLinkMy5Event>() {
        @Override
        public DeepLinkMy5Event createFromParcel(Parcel source) {
            return new DeepLinkMy5Event(source);
        }

        @Override
        public DeepLinkMy5Event[] newArray(int size) {
            return new DeepLinkMy5Event[size];
        }
    };
}
