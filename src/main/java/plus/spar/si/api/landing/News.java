/*
 * Holds one news entry with a nullable homeOrder, exposed through OrderInterface, and can move
 * between components both as a Parcelable and as Serializable. The parcel format is a fixed
 * sequence of fields that ModalNews extends by appending after super.writeToParcel. Inserting or
 * reordering a field here therefore shifts every field a subclass reads.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import org.jetbrains.annotations.TestOnly;

public class News implements Parcelable, Serializable, OrderInterface {
    private String id;
    private String thumbnail;
    private String image;
    private String title;
    private String description;
    private String content;
    private Date date;
    private String note;
    private Tag tag;
    private Video video;
    /**
     * A boxed Integer, so an absent position stays null instead of defaulting to 0.
     */
    private Integer homeOrder;
    private boolean preview;

    public News() { }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Integer getHomeOrder() {
        return homeOrder;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNote() {
        return note;
    }

    public Tag getTag() {
        return tag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public Video getVideo() {
        return video;
    }

    public boolean isPreview() {
        return preview;
    }

    @TestOnly
    public void setHomeOrder(Integer homeOrder) {
        this.homeOrder = homeOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.thumbnail);
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.content);
        // The value -1 marks a missing date and is turned back into null by the Parcel
        // constructor.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.note);
        dest.writeParcelable(this.tag, flags);
        dest.writeParcelable(this.video, flags);
        // writeValue tags the value with its type, so a null homeOrder comes back as null rather
        // than 0.
        dest.writeValue(this.homeOrder);
        dest.writeByte(this.preview ? (byte) 1 : (byte) 0);
    }

    protected News(Parcel in) {
        this.id = in.readString();
        this.thumbnail = in.readString();
        this.image = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.content = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.note = in.readString();
        this.tag = in.readParcelable(Tag.class.getClassLoader());
        this.video = in.readParcelable(Video.class.getClassLoader());
        // readValue returns Object, so the cast is needed, and this read must stay at the same
        // position as the writeValue call.
        this.homeOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.preview = in.readByte() != 0;
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
