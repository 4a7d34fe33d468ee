/*
 * Pairs a catalog item with the epoch-millisecond time its reminder fires, and is parcelable so it
 * can be stored and passed between components. Equality and hashing use only that time and the
 * item's id, so reminders for the same item and time are equal even if other item fields differ,
 * and a Set keeps one of them. Both methods dereference the catalog item, so it must not be null.
 */
package plus.spar.si.api.reminders;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import plus.spar.si.api.catalog.CatalogItem;

public class CatalogItemReminder implements Parcelable {
    public static final Parcelable.Creator<CatalogItemReminder> CREATOR = new Parcelable.Creator<CatalogItemReminder>() {
        public CatalogItemReminder createFromParcel(Parcel source) {
            return new CatalogItemReminder(source);
        }

        public CatalogItemReminder[] newArray(int size) {
            return new CatalogItemReminder[size];
        }
    };
    
    private long reminderDate;

    private CatalogItem catalogItem;

    public CatalogItemReminder(CatalogItem catalogItem, long reminderDate) {
        this.catalogItem = catalogItem;
        this.reminderDate = reminderDate;
    }

    protected CatalogItemReminder(Parcel in) {
        // The read order must match writeToParcel: the date first, then the item.
        this.reminderDate = in.readLong();
        this.catalogItem = in.readParcelable(CatalogItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares only the reminder date and the catalog item id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CatalogItemReminder that = (CatalogItemReminder) o;

        return reminderDate == that.reminderDate && catalogItem.getId() == that.getCatalogItem().getId();
    }

    public CatalogItem getCatalogItem() {
        return catalogItem;
    }

    public long getReminderDate() {
        return reminderDate;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit date into 32 bits by XORing its high and low halves, does the same with
        // the id, and combines them with factor 31. It uses the same two values as equals, so
        // equal reminders hash alike.
        int result = (int) (reminderDate ^ (reminderDate >>> 32));
        result = 31 * result + (int) (catalogItem.getId() ^ (catalogItem.getId() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "CatalogItemReminder{" +
                "reminderDate=" + new Date(reminderDate) +
                ", catalogItem=" + catalogItem +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.reminderDate);
        dest.writeParcelable(this.catalogItem, flags);
    }
}
