package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDaySat extends ShopOpenHoursDay {
    protected ShopOpenHoursDaySat(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.SATURDAY;
    }
}
