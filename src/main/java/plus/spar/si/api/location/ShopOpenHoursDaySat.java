package plus.spar.si.api.location;

import android.os.Parcel;

public class ShopOpenHoursDaySat extends ShopOpenHoursDay {
    protected ShopOpenHoursDaySat(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        // Same value as Calendar.SATURDAY, where Sunday is 1.
        return 7;
    }
}
