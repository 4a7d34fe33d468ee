package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayMon extends ShopOpenHoursDay {
    protected ShopOpenHoursDayMon(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.MONDAY;
    }
}
