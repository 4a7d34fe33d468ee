/*
 * Event carrying a title, a price and a validity range, all kept as raw strings with no parsing or
 * checks, logged on creation and parcelled one field at a time.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class DeepLinkIpaperShoppingListEvent implements Parcelable {

    private String title;
    /**
     * The price is held as text, so no number format or currency is checked here.
     */
    private String price;
    /**
     * validFrom and validTo are plain strings, and nothing here checks that they form a valid or
     * ordered range.
     */
    private String validFrom;
    private String validTo;

    /**
     * Any argument may be null, because the parcel format carries null strings through unchanged.
     */
    public DeepLinkIpaperShoppingListEvent(String title, String price, String validFrom, String validTo) {
        this.title = title;
        this.price = price;
        this.validFrom = validFrom;
        this.validTo = validTo;
        AppLogger.logInfo("EventBus - DEEP_LINK_I_PAPER_EVENT");
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title, price, validFrom and validTo are written in this order, and the parcel constructor
        // must read them in that same order.
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeString(this.validFrom);
        dest.writeString(this.validTo);
    }

    /**
     * A new field needs its write and its read added at the same position in both methods, or
     * every later field shifts.
     */
    protected DeepLinkIpaperShoppingListEvent(Parcel in) {
        this.title = in.readString();
        this.price = in.readString();
        this.validFrom = in.readString();
        this.validTo = in.readString();
    }

    /**
     * createFromParcel hands the parcel to the protected constructor above.
     */
    public static final Parcelable.Creator<DeepLinkIpaperShoppingListEvent> CREATOR = new Parcelable.Creator<DeepLinkIpaperShoppingListEvent>() {
        @Override
        public DeepLinkIpaperShoppingListEvent createFromParcel(Parcel source) {
            return new DeepLinkIpaperShoppingListEvent(source);
        }

        @Override
        public DeepLinkIpaperShoppingListEvent[] newArray(int size) {
            return new DeepLinkIpaperShoppingListEvent[size];
        }
    };
}
