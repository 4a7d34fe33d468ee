/*
 * Holds a shop's weekly opening hours, one day entry per weekday plus a list of dated exceptions,
 * and answers which entry applies on a given date. getDay checks the exceptions first and falls
 * back to the weekday field. getToday and getNextOpenDay build on getDay using the device's
 * current time. Instances are rebuilt from a Parcel, so the constructor's read order must mirror
 * writeToParcel.
 */
package plus.spar.si.api.location;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import plus.spar.si.ui.utils.FormatUtils;

public class ShopOpenHours implements Parcelable {

    public static final Creator<ShopOpenHours> CREATOR = new Creator<ShopOpenHours>() {
        @Override
        public ShopOpenHours createFromParcel(Parcel in) {
            return new ShopOpenHours(in);
        }

        @Override
        public ShopOpenHours[] newArray(int size) {
            return new ShopOpenHours[size];
        }
    };

    private ShopOpenHoursDayMon mon;
    private ShopOpenHoursDayTue tue;
    private ShopOpenHoursDayWed wed;
    private ShopOpenHoursDayThu thu;
    private ShopOpenHoursDayFri fri;
    private ShopOpenHoursDaySat sat;
    private ShopOpenHoursDaySun sun;
    /**
     * Dated overrides of the weekly hours; read it through getExceptions, which replaces null with
     * an empty list.
     */
    private List<ShopOpenHoursDayException> exceptions;

    /**
     * Reads Monday to Sunday and then the exceptions, the order writeToParcel uses. The Parcel
     * records each object's concrete class, so each field gets its weekday subclass back.
     */
    protected ShopOpenHours(Parcel in) {
        mon = in.readParcelable(ShopOpenHoursDay.class.getClassLoader());
        tue = in.readParcelable(ShopOpenHoursDay.class.getClassLoader());
        wed = in.readParcelable(ShopOpenHoursDay.class.getClassLoader());
        thu = in.readParcelable(ShopOpenHoursDay.class.getClassLoader());
        fri = in.readParcelable(ShopOpenHoursDay.class.getClassLoader());
        sat = in.readParcelable(ShopOpenHoursDay.class.getClassLoader());
        sun = in.readParcelable(ShopOpenHoursDay.class.getClassLoader());
        exceptions = in.createTypedArrayList(ShopOpenHoursDayException.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public ShopOpenHoursDay getDay(Calendar calendar) {
        for (ShopOpenHoursDayException exception : getExceptions()) {
            final Date date = exception.getDate();
            if (date != null) {
                final Calendar exceptionCalendar = Calendar.getInstance();
                exceptionCalendar.setTime(date);
                if (FormatUtils.isSameDay(calendar, exceptionCalendar)) {
                    return exception;
                }
            }
        }

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return getSun();
            case Calendar.MONDAY:
                return getMon();
            case Calendar.TUESDAY:
                return getTue();
            case Calendar.WEDNESDAY:
                return getWed();
            case Calendar.THURSDAY:
                return getThu();
            case Calendar.FRIDAY:
                return getFri();
            case Calendar.SATURDAY:
                return getSat();
            default:
                return null;
        }
    }

    public List<ShopOpenHoursDayException> getExceptions() {
        if (exceptions == null) {
            // The empty list is immutable, so callers must not add to the returned list.
            exceptions = Collections.emptyList();
        }
        return exceptions;
    }

    public ShopOpenHoursDay getFri() {
        return fri;
    }

    public ShopOpenHoursDay getMon() {
        return mon;
    }

    @Nullable
    public ShopOpenHoursDay getNextOpenDay() {
        final Calendar calendar = Calendar.getInstance();
        final int iterations = 6; // plus a day for the current
        for (int i = 1; i <= iterations; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            final ShopOpenHoursDay shopOpenHoursDay = getDay(calendar);
            if (shopOpenHoursDay != null && !shopOpenHoursDay.isClosedAllDay()) {
                return shopOpenHoursDay;
            }
        }
        return null;
    }

    public ShopOpenHoursDay getSat() {
        return sat;
    }

    public ShopOpenHoursDay getSun() {
        return sun;
    }

    public ShopOpenHoursDay getThu() {
        return thu;
    }

    @Nullable
    public ShopOpenHoursDay getToday() {
        // Uses the device's current date, so an exception dated today takes precedence.
        return getDay(Calendar.getInstance());
    }

    public ShopOpenHoursDay getTue() {
        return tue;
    }

    public ShopOpenHoursDay getWed() {
        return wed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the Parcel constructor reads.
        dest.writeParcelable(mon, flags);
        dest.writeParcelable(tue, flags);
        dest.writeParcelable(wed, flags);
        dest.writeParcelable(thu, flags);
        dest.writeParcelable(fri, flags);
        dest.writeParcelable(sat, flags);
        dest.writeParcelable(sun, flags);
        dest.writeTypedList(exceptions);
    }
}
