/*
 * Holds a SPAR account matched to a phone contact and parcels it. contactId links it back to the
 * contact, while id is the account's own id. getFullName keeps no stored value and joins name and
 * surname through FormatUtils on each call. The Parcel order is contactId, id, name, surname in
 * both directions.
 */
package plus.spar.si.api.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.ui.utils.FormatUtils;

/**
 * A SPAR account found for a phone contact; contactId is the id of the contact it was found for.
 */
public class Friend implements Parcelable {
    private String contactId;
    private String id;
    private String name;
    private String surname;

    public String getContactId() {
        return contactId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        // surname has no getter of its own. Outside the Parcel, it is reached only through this
        // join.
        return FormatUtils.formatFullName(name, surname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contactId);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.surname);
    }

    protected Friend(Parcel in) {
        this.contactId = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.surname = in.readString();
    }

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
