/*
 * Event carrying a single date that logs an info line when created and can be packed into an
 * Android Parcel and rebuilt from it.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import plus.spar.si.AppLogger;

public class AddGiftCardResponseUpdatedEvent implements Parcelable {

    private Date date;

    public AddGiftCardResponseUpdatedEvent(Date date) {
        this.date = date;
        AppLogger.logInfo("EventBus - ADD_GIFT_CARD_RESPONSE_UPDATED_EVENT");
    }

    public Date getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the date as epoch milliseconds, with -1 standing for null; a date of 1000 ms
        // writes 1000, and a null date writes -1.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
    }

    protected AddGiftCardResponseUpdatedEvent(Parcel in) {
        long tmpDate = in.readLong();
        // Reverses the encoding: -1 becomes null, and any other value becomes a new Date.
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
    }

    public static final Parcelable.Creator<AddGiftCardResponseUpdatedEvent> CREATOR = new Parcelable.Creator<AddGiftCardResponseUpdatedEvent>() {
        @Override
        public AddGiftCardResponseUpdatedEvent createFromParcel(Parcel source) {
            return new AddGiftCardResponseUpdatedEvent(source);
        }

        @Override
        public AddGiftCardResponseUpdatedEvent[] newArray(int size) {
            return new AddGiftCardResponseUpdatedEvent[size];
        }
    };
}
