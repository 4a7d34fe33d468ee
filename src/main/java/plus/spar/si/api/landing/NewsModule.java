/*
 * Describes one content module of a news entry as a Parcelable. Its numeric type code is converted
 * lazily to RichNewsType and cached in moduleType, and the cached value is parcelled alongside the
 * raw code.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class NewsModule implements Parcelable {
    private int type;
    private String content;
    private String link;
    private Video video;
    private RichNewsType moduleType;
    private List<String> images;

    public NewsModule() { }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        if (images == null) {
            images = Collections.emptyList();
        }

        return images;
    }

    public String getLink() {
        return link;
    }

    /**
     * The first call converts type with RichNewsType.fromValue and caches the result. If fromValue
     * gives null, the conversion is simply repeated on the next call.
     */
    public RichNewsType getType() {
        if (moduleType == null) {
            moduleType = RichNewsType.fromValue(this.type);
        }

        return moduleType;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.link);
        dest.writeParcelable(this.video, flags);
        // The cached enum is parcelled by ordinal, or -1 when it has not been computed yet, so
        // reordering RichNewsType constants changes which constant an ordinal maps back to.
        dest.writeInt(this.moduleType == null ? -1 : this.moduleType.ordinal());
        // A null images list is written as null, and createStringArrayList returns null for it, so
        // the empty-list fallback in getImages still applies after unparcelling.
        dest.writeStringList(this.images);
    }

    protected NewsModule(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.link = in.readString();
        this.video = in.readParcelable(Video.class.getClassLoader());
        int tmpModuleType = in.readInt();
        this.moduleType = tmpModuleType == -1 ? null : RichNewsType.values()[tmpModuleType];
        this.images = in.createStringArrayList();
    }

    public static final Parcelable.Creator<NewsModule> CREATOR = new Parcelable.Creator<NewsModule>() {
        @Override
        public NewsModule createFromParcel(Parcel source) {
            return new NewsModule(source);
        }

        @Override
        public NewsModule[] newArray(int size) {
            return new NewsModule[size];
        }
    };
}
