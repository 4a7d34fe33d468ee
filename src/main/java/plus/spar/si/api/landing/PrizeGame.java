/*
 * A RichNews entry for a prize game, with a confirmation message, a terms URL, a participation
 * flag and an active date window. These values are appended after the RichNews parcel fields.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class PrizeGame extends RichNews {
    private String confirmMessage;
    private String termsUrl;
    private boolean isParticipating;
    private Date startDate;
    private Date endDate;

    public PrizeGame() { }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    /**
     * Returns true only strictly between startDate and endDate by the device clock; with start
     * 1000, end 2000 and now 1500 it is true, and at now 2000 it is false. Both dates must be
     * non-null, or this throws NullPointerException.
     */
    public boolean isActive() {
        long now = System.currentTimeMillis();
        return startDate.getTime() < now && now < endDate.getTime();
    }

    public boolean isParticipating() {
        return isParticipating;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.confirmMessage);
        dest.writeString(this.termsUrl);
        dest.writeByte(this.isParticipating ? (byte) 1 : (byte) 0);
        // Null dates are written as -1 and restored as null by the Parcel constructor.
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
    }

    protected PrizeGame(Parcel in) {
        // RichNews fields are read first, matching the super.writeToParcel call that writes them
        // first.
        super(in);
        this.confirmMessage = in.readString();
        this.termsUrl = in.readString();
        this.isParticipating = in.readByte() != 0;
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
    }

    public static final Parcelable.Creator<PrizeGame> CREATOR = new Parcelable.Creator<PrizeGame>() {
        @Override
        public PrizeGame createFromParcel(Parcel source) {
            return new PrizeGame(source);
        }

        @Override
        public PrizeGame[] newArray(int size) {
            return new PrizeGame[size];
        }
    };
}
