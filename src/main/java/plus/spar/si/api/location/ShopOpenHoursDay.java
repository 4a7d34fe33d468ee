/*
 * Represents one day's opening hours as "HH:mm"-style open and close strings, parsing each lazily
 * into minutes since midnight and caching the result. The status methods compare those minutes
 * with the current clock time of day to tell whether the shop is open, will open, or is closed all
 * day. A missing time, or an open time later than the close time, counts as closed. Subclasses
 * override getDayOfWeek and isException to tag the entry.
 */
package plus.spar.si.api.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Calendar;

public class ShopOpenHoursDay implements Parcelable {

    public static final Creator<ShopOpenHoursDay> CREATOR = new Creator<ShopOpenHoursDay>() {
        @Override
        public ShopOpenHoursDay createFromParcel(Parcel in) {
            return new ShopOpenHoursDay(in);
        }

        @Override
        public ShopOpenHoursDay[] newArray(int size) {
            return new ShopOpenHoursDay[size];
        }
    };
    private String open;
    private String close;
    /**
     * Cached parsed values, null until the first getter call; they are also parcelled, so a
     * rebuilt object keeps them.
     */
    private Long openMinutes;
    private Long closeMinutes;

    protected ShopOpenHoursDay(Parcel in) {
        open = in.readString();
        close = in.readString();
        openMinutes = (Long) in.readValue(Long.class.getClassLoader());
        closeMinutes = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Nullable
    private Long parseMinutesString(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }

        final String[] segments = time.split(":");
        long minutes = 0;

        if (segments.length >= 1) {
            final String hoursString = segments[0];
            minutes += stringToLong(hoursString) * 60;
        }
        if (segments.length >= 2) {
            final String minutesString = segments[1];
            minutes += stringToLong(minutesString);
        }

        return minutes;
    }

    private long stringToLong(String integer) {
        try {
            return Long.parseLong(integer);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getClose() {
        return close;
    }

    @Nullable
    public Long getCloseMinutes() {
        if (closeMinutes == null) {
            closeMinutes = parseMinutesString(close);
        }
        return closeMinutes;
    }

    public int getDayOfWeek() {
        return -1;
    }

    @Nullable
    public String getOpen() {
        return open;
    }

    /**
     * Minutes left until closing when now lies between open and close, else 0. Example: open 07:00
     * (420), close 21:00 (1260), now 18:15 (1095) gives 165. At exactly the close minute it
     * returns 0, so isOpen is then false.
     */
    public long getOpenForMinutes() {
        final Long open = getOpenMinutes();
        final Long close = getCloseMinutes();

        if (open == null || close == null) {
            return 0;
        }
        if (open > close) {
            return 0;
        }

        final Calendar calendar = Calendar.getInstance();
        final long now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

        if (now < open || now > close) {
            return 0;
        }

        return close - now;
    }

    /**
     * Can be negative once the opening time has passed: open 08:00 (480) at 07:10 (430) gives 50,
     * and at 09:00 gives -60. A missing open time gives 0.
     */
    public long getOpenInMinutes() {
        final Long open = getOpenMinutes();
        if (open == null) {
            return 0;
        }

        final Calendar calendar = Calendar.getInstance();
        final long now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

        final long inMinutes = open - now;

        return inMinutes;
    }

    @Nullable
    public Long getOpenMinutes() {
        if (openMinutes == null) {
            openMinutes = parseMinutesString(open);
        }
        return openMinutes;
    }

    public boolean isClosedAllDay() {
        final Long open = getOpenMinutes();
        final Long close = getCloseMinutes();

        return open == null || close == null || open > close;
    }

    public boolean isException() {
        return false;
    }

    public boolean isOpen() {
        return getOpenForMinutes() > 0;
    }

    public boolean isOpenAllDay() {
        final Long open = getOpenMinutes();
        final Long close = getCloseMinutes();

        // Matches, for example, "00:00" to "24:00", which parse to 0 and 1440.
        return open != null && close != null && close - open == 24 * 60;
    }

    public boolean willOpen() {
        final Long open = getOpenMinutes();
        final Long close = getCloseMinutes();

        if (open == null || close == null) {
            return false;
        }
        if (open > close) {
            return false;
        }

        final Calendar calendar = Calendar.getInstance();
        final long now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

        return now < open;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(open);
        dest.writeString(close);
        dest.writeValue(openMinutes);
        dest.writeValue(closeMinutes);
    }
}
