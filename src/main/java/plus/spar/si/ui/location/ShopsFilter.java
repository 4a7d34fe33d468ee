/*
 * Writes and reads the filter through a Parcel in a fixed order: the query string, onlyOpen as one
 * byte, then the number of types followed by their enum ordinals. The Parcel constructor reads the
 * same fields in the same order, so both sides must change together.
 */
package plus.spar.si.ui.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import plus.spar.si.api.location.ShopType;

/**
 * Holds the filtered view settings for the shops query
 */
public class ShopsFilter implements Parcelable {
    public boolean onlyOpen = false;
    public String query;
    public Set<ShopType> types = new HashSet<>();

    public ShopsFilter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.query);
        dest.writeByte(this.onlyOpen ? (byte) 1 : (byte) 0);

        // Types travel as ordinals, so their meaning depends on ShopType's declaration order.
        // Example: a set holding the first and third constants is written as count 2 and array [0,
        // 2], in the HashSet's iteration order.
        int count = types.size();

        int[] ordinalArray = new int[count];

        int i = 0;

        for (ShopType type : types) {
            ordinalArray[i++] = type.ordinal();
        }

        dest.writeInt(count);
        dest.writeIntArray(ordinalArray);
    }

    public static final Creator<ShopsFilter> CREATOR = new Creator<ShopsFilter>() {
        @Override
        public ShopsFilter createFromParcel(Parcel source) {
            return new ShopsFilter(source);
        }

        @Override
        public ShopsFilter[] newArray(int size) {
            return new ShopsFilter[size];
        }
    };

    protected ShopsFilter(Parcel in) {
        this.query = in.readString();
        this.onlyOpen = in.readByte() != 0;

        int count = in.readInt();

        // The count is read first so that the array can be sized before readIntArray fills it.
        int[] ordinalArray = new int[count];

        in.readIntArray(ordinalArray);

        types = new HashSet<>(count);

        for (int i = 0; i < count; i++) {
            types.add(ShopType.values()[ordinalArray[i]]);
        }
    }
}
