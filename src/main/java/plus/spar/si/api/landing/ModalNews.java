/*
 * A News item that also carries a deep link plus a button title and link. It appends these three
 * strings to the News parcel format and, through News, is also Serializable.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ModalNews extends News implements Parcelable, Serializable {
    private String deeplink;
    private String buttonTitle;
    private String buttonLink;

    public ModalNews() { }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getButtonLink() {
        return buttonLink;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getDeepLink() {
        return deeplink;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.deeplink);
        dest.writeString(this.buttonTitle);
        dest.writeString(this.buttonLink);
    }

    /**
     * The three strings are read after the News fields, in the same order writeToParcel writes
     * them.
     */
    protected ModalNews(Parcel in) {
        super(in);
        this.deeplink = in.readString();
        this.buttonTitle = in.readString();
        this.buttonLink = in.readString();
    }

    /**
     * It has its own Creator so unparcelling yields a ModalNews; News.CREATOR would build a plain
     * News and leave the three extra strings unread.
     */
    public static final Parcelable.Creator<ModalNews> CREATOR = new Parcelable.Creator<ModalNews>() {
        @Override
        public ModalNews createFromParcel(Parcel source) {
            return new ModalNews(source);
        }

        @Override
        public ModalNews[] newArray(int size) {
            return new ModalNews[size];
        }
    };
}
