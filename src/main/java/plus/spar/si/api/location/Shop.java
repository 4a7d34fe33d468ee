/*
 * Models one shop for location features: contact data, a numeric type code, ATM and parking
 * details, a ShopLocation address with coordinates, and opening hours. It can be passed between
 * components as a Parcelable. The open-status queries all go through getOpenHoursToday and fall
 * back to false or 0 when there are no hours. getSearchTextNormalized builds the accent-stripped
 * search text on first use, caches it, and parcels it with the other fields.
 */
package plus.spar.si.api.location;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import plus.spar.si.ui.utils.FormatUtils;

public class Shop implements Parcelable {

    //region Fields
    private long id;
    private String title;

    private String contact;
    private String phone;
    private String fax;
    private String mail;

    /**
     * Raw code as received; getType converts it through ShopType.fromValue each time it is called.
     */
    private int type;
    private boolean atm;
    private String parkingDescription;

    private ShopLocation location;

    private ShopOpenHours openhours;

    /**
     * Null until the first getSearchTextNormalized call. It is parcelled, so a rebuilt copy keeps
     * the computed text.
     */
    private String searchTextNormalized;
    //endregion


    //region Constructor
    protected Shop(Parcel in) {
        // The read order (id, type, title, phone, fax, mail, contact, atm, parking, location,
        // hours, search text) differs from the declaration order and must match writeToParcel
        // exactly.
        id = in.readLong();
        type = in.readInt();
        title = in.readString();

        phone = in.readString();
        fax = in.readString();
        mail = in.readString();
        contact = in.readString();

        // A boolean travels as one byte, 1 for true and 0 for false, as written in writeToParcel.
        atm = in.readByte() != 0;
        parkingDescription = in.readString();

        // A null location written by writeParcelable reads back as null, so every caller
        // null-checks getLocation.
        location = in.readParcelable(ShopLocation.class.getClassLoader());

        openhours = in.readParcelable(ShopOpenHours.class.getClassLoader());

        searchTextNormalized = in.readString();
    }
    //endregion


    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(title);

        dest.writeString(phone);
        dest.writeString(fax);
        dest.writeString(mail);
        dest.writeString(contact);

        dest.writeByte((byte) (atm ? 1 : 0));
        dest.writeString(parkingDescription);

        dest.writeParcelable(location, flags);

        dest.writeParcelable(openhours, flags);

        dest.writeString(searchTextNormalized);
    }

    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
    //endregion


    //region Accessors
    public String getContact() {
        return contact;
    }

    public String getFax() {
        return fax;
    }

    public long getId() {
        return id;
    }

    @Nullable
    public ShopLocation getLocation() {
        return location;
    }

    public String getMail() {
        return mail;
    }


    /**
     * Returns 0 when there are no hours for today; otherwise the value comes from that day's
     * ShopOpenHoursDay.
     */
    public long getOpenForMinutes() {
        ShopOpenHoursDay today = getOpenHoursToday();

        if (today != null)
            return today.getOpenForMinutes();
        else
            return 0;
    }

    @Nullable
    public ShopOpenHours getOpenHours() {
        return openhours;
    }


    @Nullable
    public ShopOpenHoursDay getOpenHoursNextOpenDay() {
        if (openhours != null)
            return openhours.getNextOpenDay();
        else
            return null;
    }


    @Nullable
    public ShopOpenHoursDay getOpenHoursToday() {
        if (openhours != null)
            return openhours.getToday();
        else
            return null;
    }

    public String getParkingDescription() {
        return parkingDescription;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public ShopType getType() {
        return ShopType.fromValue(this.type);
    }

    public boolean hasAtm() {
        return atm;
    }

    public boolean isOpen() {
        ShopOpenHoursDay today = getOpenHoursToday();

        // A shop without opening data for today counts as closed.
        return today != null && today.isOpen();
    }

    public boolean isOpenAllDay() {
        ShopOpenHoursDay today = getOpenHoursToday();

        return today != null && today.isOpenAllDay();
    }
    //endregion


    //region Public method
    public String getSearchTextNormalized() {
        // Hitreje zgeneriramo šele ob prvem uporabljanju ... in ne za vse trgovine :)
        if (searchTextNormalized == null) {
            // na hitro in brez not-nullov
            StringBuilder builder = new StringBuilder();
            // StringBuilder appends a null title or address part as the four letters null, so
            // those letters become part of the searchable text.
            builder.append(title);

            // Without a location, only the title is searched. Otherwise, a title T, address A 1,
            // city C and post 1000 give the text T A 1 C 1000 before accent stripping.
            if (location != null) {
                builder.append(" ").append(location.getAddress());
                builder.append(" ").append(location.getCity());
                builder.append(" ").append(location.getPost());
            }

            // The stripped text is cached, so later calls skip both the concatenation and the
            // stripping.
            searchTextNormalized = FormatUtils.stripAccents(builder.toString());
        }

        return searchTextNormalized;
    }
    //endregion
}
