/*
 * A fixed-weekday variant of ShopOpenHoursDay whose only added behaviour is reporting Thursday
 * from getDayOfWeek; its CREATOR lets a Parcel rebuild this exact subclass.
 */
package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayThu extends ShopOpenHoursDay {

    public static final Creator<ShopOpenHoursDayThu> CREATOR = new Creator<ShopOpenHoursDayThu>() {
        @Override
        public ShopOpenHoursDayThu createFromParcel(Parcel in) {
            return new ShopOpenHoursDayThu(in);
        }

        @Override
        public ShopOpenHoursDayThu[] newArray(int size) {
            return new ShopOpenHoursDayThu[size];
        }
    };

    protected ShopOpenHoursDayThu(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.THURSDAY;
    }
}
