/*
 * A fixed-weekday variant of ShopOpenHoursDay whose only added behaviour is reporting Saturday
 * from getDayOfWeek; its CREATOR lets a Parcel rebuild this exact subclass.
 */
package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDaySat extends ShopOpenHoursDay {

    public static final Creator<ShopOpenHoursDaySat> CREATOR = new Creator<ShopOpenHoursDaySat>() {
        @Override
        public ShopOpenHoursDaySat createFromParcel(Parcel in) {
            return new ShopOpenHoursDaySat(in);
        }

        @Override
        public ShopOpenHoursDaySat[] newArray(int size) {
            return new ShopOpenHoursDaySat[size];
        }
    };

    protected ShopOpenHoursDaySat(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.SATURDAY;
    }
}
