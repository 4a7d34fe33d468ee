/*
 * Holds a news video's source and its raw numeric type, and parcels both exactly as they were
 * received.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a news item: its source (the YouTube video id or DAM address) and numeric type.
 */
public class Video implements Parcelable {
    private String source;
    private int type;

    public String getSource() {
        return source;
    }

    public VideoType getType() {
        // The raw int is kept and mapped through VideoType.fromValue on each call, so the Parcel
        // carries the server number unchanged.
        return VideoType.fromValue(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
        dest.writeInt(this.type);
    }

    protected Video(Parcel in) {
        this.source = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
