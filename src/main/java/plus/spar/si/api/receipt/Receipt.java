/*
 * Holds one digital receipt's shop, receipt id, transaction time, favourite flag and two Price
 * amounts, and carries it between Android components as a Parcelable. The Parcel constructor and
 * readFromParcel read the fields in exactly the order writeToParcel writes them, so a new field
 * must go in at the same position in all three. The month and year getters format values taken
 * from a Calendar that is built from transactionTime on first use and then cached.
 */
package plus.spar.si.api.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import plus.spar.si.api.catalog.Price;
import plus.spar.si.ui.utils.FormatUtils;

public class Receipt implements Parcelable {
    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
    private String shopId;

    private int shopType;

    private String shopName;

    private String bonId;

    private Date transactionTime;

    private boolean isFavorite;

    private Price receiptTotalAmount;

    private Price saving;

    /**
     * Not written to the parcel, so a receipt created from a parcel builds it again on the first
     * call of getMonth, getMonthShort or getYear; readFromParcel does not reset it.
     */
    private Calendar calendar;

    public Receipt() {

    }

    protected Receipt(Parcel in) {
        shopId = in.readString();
        shopType = in.readInt();
        shopName = in.readString();
        bonId = in.readString();

        // -1 is the value writeToParcel writes for a null time, so a stored time of exactly -1 ms
        // would also come back as null.
        long timestamp = in.readLong();
        transactionTime = timestamp == -1 ? null : new Date(timestamp);

        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        isFavorite = in.readByte() != 0;

        receiptTotalAmount = in.readParcelable(Price.class.getClassLoader());
        saving = in.readParcelable(Price.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBonId() {
        return bonId;
    }

    /**
     * Returns null without a transaction time; otherwise the zero-based Calendar.MONTH value (0
     * for January) is passed to FormatUtils.monthName.
     */
    public String getMonth() {
        if (transactionTime == null) {
            return null;
        }

        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTime(transactionTime);
        }

        return FormatUtils.monthName(calendar.get(Calendar.MONTH));
    }

    public String getMonthShort() {
        if (transactionTime == null) {
            return null;
        }

        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTime(transactionTime);
        }

        return FormatUtils.monthShortName(calendar.get(Calendar.MONTH));
    }

    public Price getReceiptTotalAmount() {
        return receiptTotalAmount;
    }

    public Price getSaving() {
        return saving;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getShopType() {
        return shopType;
    }

    public Date getTransactionTime() {
        return transactionTime;
    }

    /**
     * The year is returned as plain decimal text from Calendar.YEAR, with no grouping separators.
     */
    public String getYear() {
        if (transactionTime == null) {
            return null;
        }

        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTime(transactionTime);
        }

        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Performs the same reads in the same order as the Parcel constructor, but fills an existing
     * instance instead of a new one.
     */
    public void readFromParcel(Parcel in) {
        shopId = in.readString();
        shopType = in.readInt();
        shopName = in.readString();
        bonId = in.readString();

        long timestamp = in.readLong();
        transactionTime = timestamp == -1 ? null : new Date(timestamp);

        isFavorite = in.readByte() != 0;

        receiptTotalAmount = in.readParcelable(Price.class.getClassLoader());
        saving = in.readParcelable(Price.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopId);
        dest.writeInt(shopType);
        dest.writeString(shopName);
        dest.writeString(bonId);
        // A null time is written as -1, which both read paths turn back into null.
        dest.writeLong(transactionTime != null ? transactionTime.getTime() : -1);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeParcelable(receiptTotalAmount, flags);
        dest.writeParcelable(saving, flags);
    }

}
