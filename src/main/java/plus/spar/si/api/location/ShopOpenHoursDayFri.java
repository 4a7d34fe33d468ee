package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayFri extends ShopOpenHoursDay {
    protected ShopOpenHoursDayFri(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.FRIDAY;
    }
}
