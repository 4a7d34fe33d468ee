/*
 * Carries an optional Date and can be written to and rebuilt from an Android Parcel. The public
 * constructor stores the date and logs an info line. writeToParcel stores the date as epoch
 * milliseconds, and the Parcel constructor, reached through CREATOR, reads that one long back
 * without logging. Both sides must keep the same single-long layout.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import plus.spar.si.AppLogger;

public class PostGiftCardResponseUpdatedEvent implements Parcelable {
    private Date date;

    public PostGiftCardResponseUpdatedEvent(Date date) {
        this.date = date;
        AppLogger.logInfo("EventBus - POST_GIFT_CARD_RESPONSE_UPDATED_EVENT");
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
        // A null date is encoded as -1, and the reader maps -1 back to null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
    }

    protected PostGiftCardResponseUpdatedEvent(Parcel in) {
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
    }

    public static final Parcelable.Creator<PostGiftCardResponseUpdatedEvent> CREATOR = new Parcelable.Creator<PostGiftCardResponseUpdatedEvent>() {
        @Override
        public PostGiftCardResponseUpdatedEvent createFromParcel(Parcel source) {
            return new PostGiftCardResponseUpdatedEvent(source);
        }

        @Override
        public PostGiftCardResponseUpdatedEvent[] newArray(int size) {
            return new PostGiftCardResponseUpdatedEvent[size];
        }
    };
}
