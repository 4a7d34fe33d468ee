/*
 * Adds an employee balance to the SuperShop card data and carries both through an Android Parcel.
 * The superclass fields are written and read first, then the balance, so the two orders must
 * match.
 */
package plus.spar.si.api.auth;

import android.os.Parcel;

/**
 * Card details of the signed-in user: the SuperShop card plus the employee balance, if any.
 */
public class UserCardResponse extends SuperShopCard {
    private EmployeeSaldo employeeSaldo;

    public UserCardResponse() {
    }

    public EmployeeSaldo getEmployeeSaldo() {
        return employeeSaldo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records a null balance as null, and readParcelable in the constructor
        // gives null back for it.
        dest.writeParcelable(this.employeeSaldo, flags);
    }

    protected UserCardResponse(Parcel in) {
        super(in);
        this.employeeSaldo = in.readParcelable(EmployeeSaldo.class.getClassLoader());
    }

    public static final Creator<UserCardResponse> CREATOR = new Creator<UserCardResponse>() {
        @Override
        public UserCardResponse createFromParcel(Parcel source) {
            return new UserCardResponse(source);
        }

        @Override
        public UserCardResponse[] newArray(int size) {
            return new UserCardResponse[size];
        }
    };
}
