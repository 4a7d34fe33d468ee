package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDaySun extends ShopOpenHoursDay {
    protected ShopOpenHoursDaySun(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.SUNDAY;
    }
}
