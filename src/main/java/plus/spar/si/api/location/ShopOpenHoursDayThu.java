package plus.spar.si.api.location;

import android.os.Parcel;

public class ShopOpenHoursDayThu extends ShopOpenHoursDay {
    protected ShopOpenHoursDayThu(Parcel in) {
        super(in);
    }

    @Override
    public int getDayOfWeek() {
        // Same value as Calendar.THURSDAY, where Sunday is 1.
        return 5;
    }
}
