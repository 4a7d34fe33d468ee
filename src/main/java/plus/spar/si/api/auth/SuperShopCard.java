/*
 * Holds one loyalty card as read-only data that can be passed between Android components as a
 * Parcelable. Its fields are filled only by the parcel constructor; the public no-argument
 * constructor leaves all of them null, and there are no setters.
 */
package plus.spar.si.api.auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import plus.spar.si.api.catalog.Price;

/**
 * The user's SuperShop loyalty card: number, holder, points balance and barcode. lastRead is the
 * time the balance was last read; null means the balance is the actual one.
 */
public class SuperShopCard implements Parcelable {
    private String code;
    private String cardholder;
    private Price points;
    private Barcode barcode;
    private Date lastRead;

    public SuperShopCard() {
    }

    public String getCode() {
        return code;
    }

    public String getCardholder() {
        return cardholder;
    }

    public Price getPoints() {
        return points;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public Date getLastRead() {
        return lastRead;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match SuperShopCard(Parcel); a null lastRead is written as -1.
        dest.writeString(this.code);
        dest.writeString(this.cardholder);
        dest.writeParcelable(this.points, flags);
        dest.writeParcelable(this.barcode, flags);
        // getTime counts milliseconds since the epoch, so any real date after 1970 stays distinct
        // from the -1 marker.
        dest.writeLong(this.lastRead != null ? this.lastRead.getTime() : -1);
    }

    protected SuperShopCard(Parcel in) {
        this.code = in.readString();
        this.cardholder = in.readString();
        // Each nested Parcelable is read with its own class's loader, so its CREATOR can be found.
        this.points = in.readParcelable(Price.class.getClassLoader());
        this.barcode = in.readParcelable(Barcode.class.getClassLoader());
        long tmpLastRead = in.readLong();
        // Turns the -1 marker back into null, so a card with no read time keeps meaning that the
        // balance is the actual one.
        this.lastRead = tmpLastRead == -1 ? null : new Date(tmpLastRead);
    }

    /**
     * The CREATOR that Parcelable requires; createFromParcel passes the parcel to the protected
     * constructor.
     */
    public static final Creator<SuperShopCard> CREATOR = new Creator<SuperShopCard>() {
        @Override
        public SuperShopCard createFromParcel(Parcel source) {
            return new SuperShopCard(source);
        }

        @Override
        public SuperShopCard[] newArray(int size) {
            return new SuperShopCard[size];
        }
    };

    @Override
    public String toString() {
        // The barcode is left out of this text.
        return "SuperShopCard{code='" + code + "', cardholder='" + cardholder + "', points=" + points + ", lastRead=" + lastRead + '}';
    }
}
