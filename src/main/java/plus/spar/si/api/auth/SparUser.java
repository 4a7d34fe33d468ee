/*
 * Models the signed-in user: id, names, email, a user-type int, an optional SuperShop card, an
 * optional employee saldo and the Gigya account it was built from. setGigyaAccount fills most
 * fields, taking the HU CRM id and the customer type from the account's data section and the names
 * and email from its profile. The card and saldo are set separately, for example by
 * UpdateUserTaskListener after card calls. The whole object round-trips through Parcels, and the
 * copy constructor relies on that.
 */
package plus.spar.si.api.auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cdc.CdcManager;

import com.gigya.android.sdk.account.models.Profile;

import plus.spar.si.api.cdc.SparGigya;
import plus.spar.si.api.cdc.SparGigyaAccount;
import plus.spar.si.api.cdc.SparGigyaData;
import plus.spar.si.ui.utils.FormatUtils;

public class SparUser implements Parcelable {

    /**
     * Holds the HU CRM id set by setGigyaAccount; the push request bodies send it as crmId.
     */
    private String id;
    private String name;
    private String surname;
    private String email;
    private SuperShopCard superShopCard;
    /**
     * Raw customer-type int. isEmployee maps it through UserType, and setGigyaAccount falls back
     * to UserType.NORMAL's value when the account gives no customer type.
     */
    private int userType;

    private EmployeeSaldo employeeSaldo;

    private SparGigyaAccount gigyaAccount;

    public SparUser() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public SuperShopCard getSuperShopCard() {
        return superShopCard;
    }

    /**
     * Normalises the card's points with setStringInteger before storing. A null card, or one with
     * null points, is stored without that step, and a null card makes isSuperShopCardConnected
     * return false.
     */
    public void setSuperShopCard(SuperShopCard superShopCard) {
        if (superShopCard != null && superShopCard.getPoints() != null)
            superShopCard.getPoints().setStringInteger();
        this.superShopCard = superShopCard;
    }

    public boolean isSuperShopCardConnected() {
        return superShopCard != null;
    }

    public EmployeeSaldo getEmployeeSaldo() {
        return employeeSaldo;
    }

    public void setEmployeeSaldo(EmployeeSaldo employeeSaldo) {
        this.employeeSaldo = employeeSaldo;
    }

    /**
     * Card.getName shows this value for the signed-in user.
     */
    public String getFullName() {
        return FormatUtils.formatFullName(name, surname);
    }

    /**
     * Only EMPLOYEE_WITH_SUPERSHOP_CARD counts; every other type, including unmapped ints, returns
     * false.
     */
    public boolean isEmployee() {
        return UserType.fromValue(userType) == UserType.EMPLOYEE_WITH_SUPERSHOP_CARD;
    }

    /**
     * A null account leaves the user unchanged. If checkLoginIt is true and there is no HU CRM id,
     * the CDC session is logged out and the method returns before setting the type, names, email
     * or account. With checkLoginIt false, id keeps its previous value. A missing data, spar or
     * profile section only skips the fields it would fill.
     */
    public void setGigyaAccount(SparGigyaAccount account, boolean checkLoginIt) {
        if (account == null) return;

        SparGigyaData data = account.getData();
        if (data != null) {
            SparGigya spar = data.getSpar();
            if (spar != null) {
                //check first for HU crm id
                if (spar.getCrmids() != null && !TextUtils.isEmpty(spar.getCrmids().getHu())) {
                    id = spar.getCrmids().getHu();
                } else if (checkLoginIt) { //no HU crmid, logout
                    CdcManager.INSTANCE.logout();
                    return;
                }
                userType = spar.getCustomerType() != null ? spar.getCustomerType() : UserType.NORMAL.getValue();
            }
        }
        Profile profile = account.getProfile();
        if (profile != null) {
            this.name = profile.getFirstName();
            this.surname = profile.getLastName();
            this.email = profile.getEmail();
        }

        this.gigyaAccount = account;
    }

    public SparGigyaAccount getGigyaAccount() {
        return gigyaAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out gigyaAccount and userType.
        return "SparUser{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", surname='" + surname + '\'' +
                ", email='" + email + '\'' +
                ", superShopCard=" + superShopCard +
                ", employeeSaldo=" + employeeSaldo +
                '}';
    }

    /**
     * Order must match writeToParcel: id, name, surname, email, card, employee saldo, account,
     * user type.
     */
    private void readParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        surname = in.readString();
        email = in.readString();
        superShopCard = in.readParcelable(SuperShopCard.class.getClassLoader());
        employeeSaldo = in.readParcelable(EmployeeSaldo.class.getClassLoader());
        gigyaAccount = in.readParcelable(SparGigyaAccount.class.getClassLoader());
        userType = in.readInt();
    }

    /**
     * Copies another user by writing it to a temporary Parcel, rewinding and reading it back, so
     * the nested card, saldo and account are new objects rather than shared references.
     */
    public SparUser(SparUser parcel) {
        Parcel in = Parcel.obtain();
        parcel.writeToParcel(in, 0);
        in.setDataPosition(0);
        readParcel(in);
        in.recycle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.surname);
        dest.writeString(this.email);
        dest.writeParcelable(this.superShopCard, flags);
        dest.writeParcelable(this.employeeSaldo, flags);
        dest.writeParcelable(this.gigyaAccount, flags);
        dest.writeInt(this.userType);
    }

    /**
     * Shares readParcel with the copy constructor, so both depend on the same field order as
     * writeToParcel.
     */
    protected SparUser(Parcel in) {
        readParcel(in);
    }

    public static final Creator<SparUser> CREATOR = new Creator<SparUser>() {
        @Override
        public SparUser createFromParcel(Parcel source) {
            return new SparUser(source);
        }

        @Override
        public SparUser[] newArray(int size) {
            return new SparUser[size];
        }
    };
}
