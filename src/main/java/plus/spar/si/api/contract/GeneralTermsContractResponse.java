/*
 * Holds a general terms contract offered to the user and parcels it, so it can be handed to
 * another screen. All four fields are strings, written and read in the same order. writeString and
 * readString keep a null field as null.
 */
package plus.spar.si.api.contract;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A general terms contract the user is asked to accept; empty fields mean there is none.
 */
public class GeneralTermsContractResponse implements Parcelable {
    private String id;
    private String title;
    private String description;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // content is written last. A field added later must go in the same position in the
        // constructor, or every read after it shifts.
        dest.writeString(this.content);
    }

    protected GeneralTermsContractResponse(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.content = in.readString();
    }

    public static final Creator<GeneralTermsContractResponse> CREATOR = new Creator<GeneralTermsContractResponse>() {
        @Override
        public GeneralTermsContractResponse createFromParcel(Parcel source) {
            return new GeneralTermsContractResponse(source);
        }

        @Override
        public GeneralTermsContractResponse[] newArray(int size) {
            return new GeneralTermsContractResponse[size];
        }
    };
}
