/*
 * Extends News with an ordered list of NewsModule entries. The list is parcelled after everything
 * News writes, and it reads back as an empty list when it is absent.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RichNews extends News {

    //region Fields
    private List<NewsModule> modules;

    //endregion


    //region Constructor
    public RichNews() {}
    //endregion


    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first, so the Parcel constructor calls super(in) before reading the
        // list; swapping either side would misalign every field.
        super.writeToParcel(dest, flags);
        dest.writeList(this.modules);
    }

    protected RichNews(Parcel in) {
        super(in);
        // readList fills an existing list instead of creating one, so the list must be allocated
        // before the call.
        this.modules = new ArrayList<>();
        in.readList(this.modules, NewsModule.class.getClassLoader());
    }

    public static final Creator<RichNews> CREATOR = new Creator<RichNews>() {
        @Override
        public RichNews createFromParcel(Parcel source) {
            return new RichNews(source);
        }

        @Override
        public RichNews[] newArray(int size) {
            return new RichNews[size];
        }
    };

    //endregion


    //region Accessors
    public List<NewsModule> getModules() {
        // When modules is null, as after the no-argument constructor, callers get an immutable
        // empty list, so adding to the result then throws.
        if (this.modules == null)
            this.modules = Collections.emptyList();

        return modules;
    }

    //endregion
}
