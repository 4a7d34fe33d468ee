package plus.spar.si.api.location;

import android.os.Parcel;

public class ShopOpenHoursDayWed extends ShopOpenHoursDay {
    protected ShopOpenHoursDayWed(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        // Same value as Calendar.WEDNESDAY, where Sunday is 1.
        return 4;
    }
}
