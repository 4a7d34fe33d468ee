/*
 * Wraps a single text value as a Parcelable. The object can be built empty through the no-argument
 * constructor or rebuilt from a Parcel through CREATOR. In both cases the text is only readable
 * through getText, and it can be null.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

public class TailorMade implements Parcelable {

    //region Fields
    private String text;
    //endregion


    //region Constructor
    public TailorMade() {}
    //endregion


    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
    }

    /**
     * Reads the one string that writeToParcel wrote; a null text written there reads back as null.
     */
    protected TailorMade(Parcel in) {
        this.text = in.readString();
    }

    public static final Creator<TailorMade> CREATOR = new Creator<TailorMade>() {
        @Override
        public TailorMade createFromParcel(Parcel source) {
            return new TailorMade(source);
        }

        @Override
        public TailorMade[] newArray(int size) {
            return new TailorMade[size];
        }
    };
    //endregion


    //region Accessors
    public String getText() {
        return text;
    }
    //endregion
}
