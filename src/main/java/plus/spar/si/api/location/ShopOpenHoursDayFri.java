package plus.spar.si.api.location;

import android.os.Parcel;

public class ShopOpenHoursDayFri extends ShopOpenHoursDay {
    protected ShopOpenHoursDayFri(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        // Same value as Calendar.FRIDAY, where Sunday is 1.
        return 6;
    }
}
