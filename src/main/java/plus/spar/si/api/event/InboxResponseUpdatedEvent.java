/*
 * Event carrying a list of CatalogItem coupons, logged on creation and parcelled as a typed list.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.AppLogger;

public class InboxResponseUpdatedEvent implements Parcelable {

    /**
     * Final, so each constructor assigns it once; the caller's list is stored by reference.
     */
    private final List<CatalogItem> coupons;

    public InboxResponseUpdatedEvent(List<CatalogItem> coupons) {
        this.coupons = coupons;
        AppLogger.logInfo("EventBus - INBOX_RESPONSE_UPDATED_EVENT");
    }

    public List<CatalogItem> getCoupons() {
        return coupons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each item's own parcel form; a null list is
        // written as a length of -1.
        dest.writeTypedList(this.coupons);
    }

    protected InboxResponseUpdatedEvent(Parcel in) {
        // createTypedArrayList rebuilds each item with CatalogItem.CREATOR into a new ArrayList,
        // or returns null when -1 was written.
        this.coupons = in.createTypedArrayList(CatalogItem.CREATOR);
    }

    public static final Parcelable.Creator<InboxResponseUpdatedEvent> CREATOR = new Parcelable.Creator<InboxResponseUpdatedEvent>() {
        @Override
        public InboxResponseUpdatedEvent createFromParcel(Parcel source) {
            return new InboxResponseUpdatedEvent(source);
        }

        @Override
        public InboxResponseUpdatedEvent[] newArray(int size) {
            return new InboxResponseUpdatedEvent[size];
        }
    };
}
