package plus.spar.si.api.location;

import android.os.Parcel;

public class ShopOpenHoursDaySun extends ShopOpenHoursDay {
    protected ShopOpenHoursDaySun(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        // Same value as Calendar.SUNDAY, the first day there.
        return 1;
    }
}
