/*
 * Holds one catalog banner and moves it between Android components through a Parcel. Parcel reads
 * are positional, so writeToParcel and the Parcel constructor must handle id, image, url and
 * preview in the same order.
 */
package plus.spar.si.api.catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image banner inside a catalog category; a click opens its URL (a deep link or a web page).
 */
public class CatalogBanner implements Parcelable {
    private String id;
    private String image;
    private String url;
    private boolean preview;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPreview() {
        return preview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.image);
        dest.writeString(this.url);
        // No boolean write is used here, so preview is stored as byte 1 or 0. On reading, any
        // nonzero byte becomes true.
        dest.writeByte(this.preview ? (byte) 1 : (byte) 0);
    }

    protected CatalogBanner(Parcel in) {
        this.id = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.preview = in.readByte() != 0;
    }

    public static final Creator<CatalogBanner> CREATOR = new Creator<CatalogBanner>() {
        @Override
        public CatalogBanner createFromParcel(Parcel source) {
            return new CatalogBanner(source);
        }

        @Override
        public CatalogBanner[] newArray(int size) {
            return new CatalogBanner[size];
        }
    };
}
