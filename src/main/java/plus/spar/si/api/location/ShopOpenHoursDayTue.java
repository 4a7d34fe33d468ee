package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayTue extends ShopOpenHoursDay {
    protected ShopOpenHoursDayTue(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.TUESDAY;
    }
}
