/*
 * A fixed-weekday variant of ShopOpenHoursDay whose only added behaviour is reporting Monday from
 * getDayOfWeek; its CREATOR lets a Parcel rebuild this exact subclass.
 */
package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayMon extends ShopOpenHoursDay {

    public static final Creator<ShopOpenHoursDayMon> CREATOR = new Creator<ShopOpenHoursDayMon>() {
        @Override
        public ShopOpenHoursDayMon createFromParcel(Parcel in) {
            return new ShopOpenHoursDayMon(in);
        }

        @Override
        public ShopOpenHoursDayMon[] newArray(int size) {
            return new ShopOpenHoursDayMon[size];
        }
    };

    protected ShopOpenHoursDayMon(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.MONDAY;
    }
}
