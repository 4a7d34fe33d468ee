package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayThu extends ShopOpenHoursDay {
    protected ShopOpenHoursDayThu(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.THURSDAY;
    }
}
