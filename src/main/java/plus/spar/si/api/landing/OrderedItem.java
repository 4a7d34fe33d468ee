/*
 * Models a titled, identified group of GroupItem entries with an optional homeOrder position
 * exposed through OrderInterface, and carries it between components as a Parcelable.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.TestOnly;

public class OrderedItem implements Parcelable, OrderInterface {
    private String id;
    private String title;
    private int type;
    private Integer homeOrder;
    private List<GroupItem> items;

    public OrderedItem() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Integer getHomeOrder() {
        return homeOrder;
    }

    public String getId() {
        return id;
    }

    /**
     * A missing list becomes an immutable empty list on the first call and stays cached in the
     * field.
     */
    public List<GroupItem> getItems() {
        if (items == null) {
            items = Collections.emptyList();
        }
        return items;
    }

    public String getTitle() {
        return title;
    }

    @TestOnly
    public void setHomeOrder(Integer homeOrder) {
        this.homeOrder = homeOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        // writeValue keeps a null homeOrder null through the round trip, matching readValue in the
        // Parcel constructor.
        dest.writeValue(this.homeOrder);
        // Each GroupItem is written by its own writeToParcel and rebuilt by GroupItem.CREATOR. A
        // null list is written as null and read back as null, which getItems then turns into an
        // empty list.
        dest.writeTypedList(this.items);
    }

    protected OrderedItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.homeOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.items = in.createTypedArrayList(GroupItem.CREATOR);
    }

    public static final Parcelable.Creator<OrderedItem> CREATOR = new Parcelable.Creator<OrderedItem>() {
        @Override
        public OrderedItem createFromParcel(Parcel source) {
            return new OrderedItem(source);
        }

        @Override
        public OrderedItem[] newArray(int size) {
            return new OrderedItem[size];
        }
    };
}
