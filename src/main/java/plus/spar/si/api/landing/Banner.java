/*
 * Adds a URL to RichNews and appends that string after the parent's parcel fields, so the write
 * and read order here must stay in step with RichNews.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

public class Banner extends RichNews {
    private String url;

    public Banner() { }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
    }

    /**
     * Reads the parent's fields first, mirroring the super call in writeToParcel.
     */
    protected Banner(Parcel in) {
        super(in);
        this.url = in.readString();
    }

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
