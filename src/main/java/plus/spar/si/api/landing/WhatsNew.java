/*
 * Carries one ModalNews as a Parcelable wrapper. The wrapped value is null after the no-argument
 * constructor and is returned as is by getModalNews.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

public class WhatsNew implements Parcelable {

    //region Fields
    private ModalNews modalNews;
    //endregion


    //region Constructor
    public WhatsNew() {}
    //endregion


    //region Accessors
    public ModalNews getModalNews() {
        return modalNews;
    }
    //endregion


    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its contents and also accepts
        // null, so an absent modalNews reads back as null.
        dest.writeParcelable(this.modalNews, flags);
    }

    protected WhatsNew(Parcel in) {
        // The class loader passed here is used to resolve the ModalNews class named in the parcel.
        this.modalNews = in.readParcelable(WhatsNew.class.getClassLoader());
    }

    public static final Creator<WhatsNew> CREATOR = new Creator<WhatsNew>() {
        @Override
        public WhatsNew createFromParcel(Parcel source) {
            return new WhatsNew(source);
        }

        @Override
        public WhatsNew[] newArray(int size) {
            return new WhatsNew[size];
        }
    };
    //endregion
}
