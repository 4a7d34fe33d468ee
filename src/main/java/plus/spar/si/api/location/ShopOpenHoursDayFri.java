/*
 * A fixed-weekday variant of ShopOpenHoursDay whose only added behaviour is reporting Friday from
 * getDayOfWeek; its CREATOR lets a Parcel rebuild this exact subclass.
 */
package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayFri extends ShopOpenHoursDay {

    public static final Creator<ShopOpenHoursDayFri> CREATOR = new Creator<ShopOpenHoursDayFri>() {
        @Override
        public ShopOpenHoursDayFri createFromParcel(Parcel in) {
            return new ShopOpenHoursDayFri(in);
        }

        @Override
        public ShopOpenHoursDayFri[] newArray(int size) {
            return new ShopOpenHoursDayFri[size];
        }
    };

    protected ShopOpenHoursDayFri(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.FRIDAY;
    }
}
