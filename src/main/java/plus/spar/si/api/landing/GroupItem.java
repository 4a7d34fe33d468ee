/*
 * A Banner with an integer type code, which getType maps to GroupItemType on each call. Its parcel
 * form appends that int after all Banner fields.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupItem extends Banner {
    private int type;

    public GroupItem() { }

    @Override
    public int describeContents() {
        return 0;
    }

    public GroupItemType getType() {
        return GroupItemType.Companion.fromValue(type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
    }

    /**
     * Reads the Banner part first, so the type int is taken from the same position writeToParcel
     * put it.
     */
    protected GroupItem(Parcel in) {
        super(in);
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<GroupItem> CREATOR = new Parcelable.Creator<GroupItem>() {
        @Override
        public GroupItem createFromParcel(Parcel source) {
            return new GroupItem(source);
        }

        @Override
        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };
}
