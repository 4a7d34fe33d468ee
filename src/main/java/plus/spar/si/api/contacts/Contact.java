package plus.spar.si.api.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a single contact information, obtained from the phone.
 */
public class Contact implements Parcelable {
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
    private final String contactId;
    private final String contactName;
    private List<String> phoneNumbers;
    private List<String> emails;
    private Friend account;

    /**
     * Creates a contact with the given phone numbers and emails.
     */
    public Contact(String contactId, String contactName, List<String> phoneNumbers, List<String> emails) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
    }

    /**
     * Creates a nameless contact with a single email (if the value contains "@") or phone number.
     */
    public Contact(String contactId, String invalidNumberOrEmail) {
        this.contactId = contactId;
        this.contactName = "";

        // A value containing "@" becomes the only email, and anything else the only phone number.
        // The other list stays null until its getter creates an empty one.
        if (invalidNumberOrEmail.contains("@")) {
            emails = new ArrayList<>(1);
            emails.add(invalidNumberOrEmail);
        } else {
            phoneNumbers = new ArrayList<>(1);
            phoneNumbers.add(invalidNumberOrEmail);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one method must
     * be made to the other.
     */
    protected Contact(Parcel in) {
        this.contactId = in.readString();
        this.contactName = in.readString();
        this.phoneNumbers = in.createStringArrayList();
        this.emails = in.createStringArrayList();
        this.account = in.readParcelable(Friend.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the phone contact name, or the SPAR account full name if the contact name is empty.
     */
    public String getContactFullName() {
        // Falls back to the account only when contactName is null or empty and an account is set.
        // Otherwise contactName is returned, even when it is empty.
        return TextUtils.isEmpty(contactName) && account != null ? account.getFullName() : contactName;
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * Returns the phone contact name, or the SPAR account name if the contact name is empty.
     */
    public String getContactName() {
        return TextUtils.isEmpty(contactName) && account != null ? account.getName() : contactName;
    }

    @NonNull
    public List<String> getEmails() {
        // Never returns null. The returned list is the field itself, so callers that modify it
        // change this contact.
        if (emails == null) {
            emails = new ArrayList<>();
        }
        return emails;
    }

    @NonNull
    public List<String> getPhoneNumbers() {
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<>();
        }
        return phoneNumbers;
    }

    public Friend getSparAccount() {
        return account;
    }

    /**
     * Returns if SPAR account is associated with this contact.
     */
    public boolean hasSparAccount() {
        // An account whose id is null counts as no account.
        return account != null && account.getId() != null;
    }

    public void setSparAccount(Friend account) {
        this.account = account;
    }

    /**
     * The write order must match the Parcel constructor. Null lists are written as null and read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contactId);
        dest.writeString(this.contactName);
        dest.writeStringList(this.phoneNumbers);
        dest.writeStringList(this.emails);
        dest.writeParcelable(this.account, flags);
    }
}
