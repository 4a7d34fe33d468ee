package plus.spar.si.api.location;

import android.os.Parcel;

public class ShopOpenHoursDayMon extends ShopOpenHoursDay {
    protected ShopOpenHoursDayMon(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        // Same value as Calendar.MONDAY, where Sunday is 1.
        return 2;
    }
}
