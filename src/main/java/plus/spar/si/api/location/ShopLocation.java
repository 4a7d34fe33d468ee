/*
 * Holds a shop's street address, city, country, numeric postal code and optional coordinates, and
 * can be passed between components as a Parcelable. Shop uses the address, city and post to build
 * its search text. GetShopsTask and ShopDistanceComparator read the coordinates through getGeo.
 */
package plus.spar.si.api.location;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopLocation implements Parcelable {

    //region Fields
    private String address;
    private String city;
    private String country;

    /**
     * Stored as an int, so a postal code appears in Shop's search text as plain digits; for
     * example, 1000 is appended as 1000.
     */
    private int post;

    private ShopLocationGeo geo;
    //endregion


    //region Constructor
    protected ShopLocation(Parcel in) {
        address = in.readString();

        // The post is read right after the address, even though it is declared after country,
        // because writeToParcel writes it in that position.
        post = in.readInt();
        city = in.readString();
        country = in.readString();

        // Comes back null when a null geo was written.
        geo = in.readParcelable(ShopLocationGeo.class.getClassLoader());
    }
    //endregion


    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);

        dest.writeInt(post);
        dest.writeString(city);
        dest.writeString(country);

        dest.writeParcelable(geo, flags);
    }

    public static final Creator<ShopLocation> CREATOR = new Creator<ShopLocation>() {
        @Override
        public ShopLocation createFromParcel(Parcel in) {
            return new ShopLocation(in);
        }

        @Override
        public ShopLocation[] newArray(int size) {
            return new ShopLocation[size];
        }
    };
    //endregion

    //region Accessors
    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getPost() {
        return post;
    }


    /**
     * May be null. Shop and GetShopsTask check it, and ShopDistanceComparator sorts it last.
     */
    public ShopLocationGeo getGeo() {
        return geo;
    }
    //endregion
}
