package plus.spar.si.api.location;

import android.os.Parcel;

import java.util.Calendar;

public class ShopOpenHoursDayWed extends ShopOpenHoursDay {
    protected ShopOpenHoursDayWed(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        return Calendar.WEDNESDAY;
    }
}
