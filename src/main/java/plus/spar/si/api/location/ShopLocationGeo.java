/*
 * Holds a shop's latitude and longitude and caches the last distance computed to a given user
 * position. getDistance recomputes only when that position changes, so sorting many shops against
 * the same position reuses each shop's result. The cache fields are parcelled together with the
 * coordinates, and isValidLatLng is used by GetShopsTask to drop shops with out-of-range values.
 */
package plus.spar.si.api.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class ShopLocationGeo implements Parcelable {

    //region Fields
    private double lon;
    private double lat;

    /**
     * The MAX_VALUE values mean nothing has been computed yet; they are not valid coordinates, so
     * the first getDistance call always computes.
     */
    private double calcLatitude  = Double.MAX_VALUE;
    private double calcLongitude = Double.MAX_VALUE;
    private float calcDistance   = Float.MAX_VALUE;
    //endregion


    //region Constructor
    protected ShopLocationGeo(Parcel in) {
        // Latitude is read before longitude, opposite to the declaration order, to match
        // writeToParcel.
        lat = in.readDouble();
        lon = in.readDouble();

        calcLatitude = in.readDouble();
        calcLongitude = in.readDouble();

        calcDistance = in.readFloat();
    }
    //endregion


    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);

        dest.writeDouble(calcLatitude);
        dest.writeDouble(calcLongitude);

        dest.writeFloat(calcDistance);
    }

    public static final Creator<ShopLocationGeo> CREATOR = new Creator<ShopLocationGeo>() {
        @Override
        public ShopLocationGeo createFromParcel(Parcel in) {
            return new ShopLocationGeo(in);
        }

        @Override
        public ShopLocationGeo[] newArray(int size) {
            return new ShopLocationGeo[size];
        }
    };
    //endregion


    //region Public method
    public float getDistance(double latitude, double longitude) {
        // Doubles are compared exactly, so any change in the user position, however small,
        // triggers a new computation. distanceBetween puts the result in metres into results[0].
        if (this.calcLatitude != latitude || this.calcLongitude != longitude) {
            float[] results = new float[1];

            Location.distanceBetween(latitude, longitude, lat, lon, results);

            this.calcLatitude  = latitude;
            this.calcLongitude = longitude;
            this.calcDistance  = results[0];
        }

        return this.calcDistance;
    }

    /**
     * Latitude must be between -90 and 90 inclusive, and longitude between -180 inclusive and 180
     * exclusive; for example, a longitude of 180.0 fails and -180.0 passes.
     */
    public boolean isValidLatLng() {
        return  (!(lat < -90.0f || lat > 90.0f   )) &&
                (!(lon < -180.0f || lon >= 180.0f));
    }


    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lon;
    }
    //endregion
}
