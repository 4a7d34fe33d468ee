/*
 * Carries a barcode's text and numeric type across Android Parcels, with the BarcodeType enum kept
 * as a lazily rebuilt cache. Only the value and the int type are written, and getType recomputes
 * the enum from the int after unparcelling or copying.
 */
package plus.spar.si.api.auth;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.api.catalog.BarcodeType;

public class Barcode implements Parcelable {
    private String value;
    private int type;
    /**
     * Cached enum form of type; the Parcel and copy constructors leave it null and the first
     * getType call fills it.
     */
    private BarcodeType typeEnum;

    public Barcode(String value, BarcodeType type) {
        this.value = value;
        this.type = type.getValue();
        this.typeEnum = type;
    }

    private void readParcel(Parcel in) {
        value = in.readString();
        type = in.readInt();
    }

    /**
     * Copies another Barcode by writing it to a temporary Parcel, rewinding to position 0 and
     * reading it back, so the copy has the same value and type but no cached enum.
     */
    public Barcode(plus.spar.si.api.auth.Barcode parcel) {
        Parcel in = Parcel.obtain();
        parcel.writeToParcel(in, 0);
        in.setDataPosition(0);
        readParcel(in);
        in.recycle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BarcodeType getType() {
        if (typeEnum == null)
            typeEnum = BarcodeType.fromValue(type);
        return typeEnum;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeInt(type);
    }

    /**
     * Reads in the order writeToParcel writes: the string value, then the int type.
     */
    protected Barcode(Parcel in) {
        this.value = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel source) {
            return new Barcode(source);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
