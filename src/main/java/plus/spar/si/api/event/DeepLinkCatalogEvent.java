/*
 * Event carrying an id and a category id as plain ints, logged on creation and able to travel
 * through an Android Parcel.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class DeepLinkCatalogEvent implements Parcelable {

    private int id;
    private int categoryId;

    public DeepLinkCatalogEvent(int id, int categoryId) {
        this.id = id;
        this.categoryId = categoryId;
        AppLogger.logInfo("EventBus - DEEP_LINK_CATALOG_EVENT");
    }

    public int getCategoryId() {
        return categoryId;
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
        // id is written before categoryId, and the parcel constructor reads them in the same
        // order, so swapping either side would exchange the two values.
        dest.writeInt(this.id);
        dest.writeInt(this.categoryId);
    }

    protected DeepLinkCatalogEvent(Parcel in) {
        this.id = in.readInt();
        this.categoryId = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an event from a parcel and newArray to size arrays
     * of them.
     */
    public static final Parcelable.Creator<DeepLinkCatalogEvent> CREATOR = new Parcelable.Creator<DeepLinkCatalogEvent>() {
        @Override
        public DeepLinkCatalogEvent createFromParcel(Parcel source) {
            return new DeepLinkCatalogEvent(source);
        }

        @Override
        public DeepLinkCatalogEvent[] newArray(int size) {
            return new DeepLinkCatalogEvent[size];
        }
    };
}
