package plus.spar.si.api.location;

import android.os.Parcel;

public class ShopOpenHoursDayTue extends ShopOpenHoursDay {
    protected ShopOpenHoursDayTue(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        // Same value as Calendar.TUESDAY, where Sunday is 1.
        return 3;
    }
}
