/*
 * A fixed-weekday variant of ShopOpenHoursDay whose only added behaviour is reporting Tuesday from
 * getDayOfWeek; its CREATOR lets a Parcel rebuild this exact subclass.
 */
package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayTue extends ShopOpenHoursDay {

    public static final Creator<ShopOpenHoursDayTue> CREATOR = new Creator<ShopOpenHoursDayTue>() {
        @Override
        public ShopOpenHoursDayTue createFromParcel(Parcel in) {
            return new ShopOpenHoursDayTue(in);
        }

        @Override
        public ShopOpenHoursDayTue[] newArray(int size) {
            return new ShopOpenHoursDayTue[size];
        }
    };

    protected ShopOpenHoursDayTue(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.TUESDAY;
    }
}
