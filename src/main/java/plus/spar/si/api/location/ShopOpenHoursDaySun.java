/*
 * A fixed-weekday variant of ShopOpenHoursDay whose only added behaviour is reporting Sunday from
 * getDayOfWeek; its CREATOR lets a Parcel rebuild this exact subclass.
 */
package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDaySun extends ShopOpenHoursDay {

    public static final Creator<ShopOpenHoursDaySun> CREATOR = new Creator<ShopOpenHoursDaySun>() {
        @Override
        public ShopOpenHoursDaySun createFromParcel(Parcel in) {
            return new ShopOpenHoursDaySun(in);
        }

        @Override
        public ShopOpenHoursDaySun[] newArray(int size) {
            return new ShopOpenHoursDaySun[size];
        }
    };

    protected ShopOpenHoursDaySun(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.SUNDAY;
    }
}
