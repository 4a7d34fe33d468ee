/*
 * Adds the calendar date the hours apply to and an optional reason to a day's hours;
 * ShopOpenHours.getDay returns it when that date matches. Its Parcel layout is the parent's fields
 * followed by the date and the reason.
 */
package plus.spar.si.api.location;

import android.os.Parcel;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

public class ShopOpenHoursDayException extends ShopOpenHoursDay {

    public static final Creator<ShopOpenHoursDayException> CREATOR = new Creator<ShopOpenHoursDayException>() {
        @Override
        public ShopOpenHoursDayException createFromParcel(Parcel in) {
            return new ShopOpenHoursDayException(in);
        }

        @Override
        public ShopOpenHoursDayException[] newArray(int size) {
            return new ShopOpenHoursDayException[size];
        }
    };
    private Date date;
    private String reason;

    protected ShopOpenHoursDayException(Parcel in) {
        super(in);
        final long dateMillis = in.readLong();
        // -1 stands for a missing date, mirroring writeToParcel.
        date = dateMillis == -1 ? null : new Date(dateMillis);
        reason = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public Date getDate() {
        return date;
    }

    @Override
    public int getDayOfWeek() {
        if (date == null) {
            return -1;
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    @Override
    public boolean isException() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeString(reason);
    }
}
