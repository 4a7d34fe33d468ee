/*
 * Parcelable value holding a validity period, a Price and a validity text. Dates are parcelled as
 * epoch milliseconds, with -1 standing for a null date. The parcel constructor must read the
 * fields in the same order that writeToParcel writes them.
 */
package plus.spar.si.api.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import plus.spar.si.api.catalog.Price;

public class IPaperItem implements Parcelable {

	public static final Creator<IPaperItem> CREATOR = new Creator<IPaperItem>() {
		@Override
		public IPaperItem createFromParcel(Parcel in) {
			return new IPaperItem(in);
		}

		@Override
		public IPaperItem[] newArray(int size) {
			return new IPaperItem[size];
		}
	};

	private Date validFrom;
	private Date validTo;
	private Price price;
	private String validToText;

	public IPaperItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Price getPrice() {
		return price;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	public String getValidToText() {
		return validToText;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null date is written as -1 and read back as null, so a Date at exactly -1 ms would
		// also come back as null.
		dest.writeLong(validFrom != null ? validFrom.getTime() : -1);
		dest.writeLong(validTo != null ? validTo.getTime() : -1);
		dest.writeParcelable(price, flags);
		dest.writeString(validToText);
	}

	/**
	 * validToText stays null when the item is built with this constructor.
	 */
	public IPaperItem(Date validFrom, Date validTo, Price price) {
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.price = price;
	}

	protected IPaperItem(Parcel in) {
		long tmpValidFrom = in.readLong();
		validFrom = tmpValidFrom == -1 ? null : new Date(tmpValidFrom);

		long tmpValidTo = in.readLong();
		validTo = tmpValidTo == -1 ? null : new Date(tmpValidTo);

		// The Price class loader is passed so that the Parcelable written by writeParcelable can
		// be instantiated.
		price = in.readParcelable(Price.class.getClassLoader());
		validToText = in.readString();
	}
}
