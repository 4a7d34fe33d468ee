/*
 * Wraps an insertion-ordered map from each exposed content item to the counter value to save when
 * it is shown; openExposedContent takes its first entry and passes the rest on.
 */
package plus.spar.si.api.promo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

public class ExposedContentStack implements Parcelable {

    private LinkedHashMap<ExposedContent, Integer> exposedContents;

    public LinkedHashMap<ExposedContent, Integer> getExposedContents() {
        // Created on first read, so a stack built without a map, or read back as null, still gives
        // an empty map.
        if (exposedContents == null)
            exposedContents = new LinkedHashMap<>();

        return exposedContents;
    }

    public ExposedContentStack() {

    }

    public ExposedContentStack(LinkedHashMap<ExposedContent, Integer> exposedContents) {
        this.exposedContents = exposedContents;
    }

    public void addToStack(ExposedContentStack stack) {
        // Goes through getExposedContents, so a stack built without a map starts from an empty one.
        // Keys already present keep their position and take the new value.
        getExposedContents().putAll(stack.getExposedContents());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole map goes through Java serialization, so its keys must be Serializable and the
        // order is kept.
        dest.writeSerializable(this.exposedContents);
    }

    protected ExposedContentStack(Parcel in) {
        this.exposedContents = (LinkedHashMap<ExposedContent, Integer>) in.readSerializable();
    }

    public static final Parcelable.Creator<ExposedContentStack> CREATOR = new Parcelable.Creator<ExposedContentStack>() {
        @Override
        public ExposedContentStack createFromParcel(Parcel source) {
            return new ExposedContentStack(source);
        }

        @Override
        public ExposedContentStack[] newArray(int size) {
            return new ExposedContentStack[size];
        }
    };
}
