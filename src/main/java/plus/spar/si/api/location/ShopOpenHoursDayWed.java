/*
 * A fixed-weekday variant of ShopOpenHoursDay whose only added behaviour is reporting Wednesday
 * from getDayOfWeek; its CREATOR lets a Parcel rebuild this exact subclass.
 */
package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayWed extends ShopOpenHoursDay {

    public static final Creator<ShopOpenHoursDayWed> CREATOR = new Creator<ShopOpenHoursDayWed>() {
        @Override
        public ShopOpenHoursDayWed createFromParcel(Parcel in) {
            return new ShopOpenHoursDayWed(in);
        }

        @Override
        public ShopOpenHoursDayWed[] newArray(int size) {
            return new ShopOpenHoursDayWed[size];
        }
    };

    protected ShopOpenHoursDayWed(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.WEDNESDAY;
    }
}
