/*
 * Holds the list of exposed content items returned by the server and carries it through a Parcel
 * as a plain list.
 */
package plus.spar.si.api.promo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExposedContentResponse implements Parcelable {
    private List<ExposedContent> exposedContent;

    public List<ExposedContent> getExposedContent() {
        // An absent list reads as an empty immutable list, so callers can loop over it without a
        // null check.
        if (exposedContent == null)
            exposedContent = Collections.emptyList();

        return exposedContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ExposedContentResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.exposedContent);
    }

    public ExposedContentResponse(List<ExposedContent> exposedContent) {
        this.exposedContent = exposedContent;
    }

    protected ExposedContentResponse(Parcel in) {
        // Always reads into a new ArrayList, using ExposedContent's class loader to rebuild each
        // item.
        this.exposedContent = new ArrayList<>();
        in.readList(this.exposedContent, ExposedContent.class.getClassLoader());
    }

    public static final Creator<ExposedContentResponse> CREATOR = new Creator<ExposedContentResponse>() {
        @Override
        public ExposedContentResponse createFromParcel(Parcel source) {
            return new ExposedContentResponse(source);
        }

        @Override
        public ExposedContentResponse[] newArray(int size) {
            return new ExposedContentResponse[size];
        }
    };
}
