/*
 * Event carrying one string id, logged on creation and packed into a Parcel as a single string.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class DeepLinkIpaperEvent implements Parcelable {

    private String id;

    public DeepLinkIpaperEvent(String id) {
        this.id = id;
        AppLogger.logInfo("EventBus - DEEP_LINK_IPAPER_EVENT");
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString then returns null, so a null id survives
        // the round trip.
        dest.writeString(this.id);
    }

    protected DeepLinkIpaperEvent(Parcel in) {
        this.id = in.readString();
    }

    /**
     * Rebuilds instances through the protected parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<DeepLinkIpaperEvent> CREATOR = new Parcelable.Creator<DeepLinkIpaperEvent>() {
        @Override
        public DeepLinkIpaperEvent createFromParcel(Parcel source) {
            return new DeepLinkIpaperEvent(source);
        }

        @Override
        public DeepLinkIpaperEvent[] newArray(int size) {
            return new DeepLinkIpaperEvent[size];
        }
    };
}
