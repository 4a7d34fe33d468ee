/*
 * Holds employee allowance amounts (consumed, free and total) with an expiry date, and passes them
 * between components as a Parcelable. It exposes only getters.
 */
package plus.spar.si.api.auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import plus.spar.si.api.catalog.Price;

public class EmployeeSaldo implements Parcelable {

    private Date validTo;
    private Price consumed;
    private Price free;
    private Price total;

    @Override
    public int describeContents() {
        return 0;
    }

    public Price getConsumed() {
        return consumed;
    }

    public Price getFree() {
        return free;
    }

    public Price getTotal() {
        return total;
    }

    public Date getValidTo() {
        return validTo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses -1 to mark a missing date; the Parcel constructor maps -1 back to null.
        dest.writeLong(this.validTo != null ? this.validTo.getTime() : -1);
        dest.writeParcelable(this.consumed, flags);
        dest.writeParcelable(this.free, flags);
        dest.writeParcelable(this.total, flags);
    }

    public EmployeeSaldo() {
    }

    /**
     * Reads in write order: the date as a long, then the consumed, free and total Prices through
     * Price's class loader.
     */
    protected EmployeeSaldo(Parcel in) {
        long tmpValidTo = in.readLong();
        this.validTo = tmpValidTo == -1 ? null : new Date(tmpValidTo);
        this.consumed = in.readParcelable(Price.class.getClassLoader());
        this.free = in.readParcelable(Price.class.getClassLoader());
        this.total = in.readParcelable(Price.class.getClassLoader());
    }

    public static final Creator<EmployeeSaldo> CREATOR = new Creator<EmployeeSaldo>() {
        @Override
        public EmployeeSaldo createFromParcel(Parcel source) {
            return new EmployeeSaldo(source);
        }

        @Override
        public EmployeeSaldo[] newArray(int size) {
            return new EmployeeSaldo[size];
        }
    };
}
