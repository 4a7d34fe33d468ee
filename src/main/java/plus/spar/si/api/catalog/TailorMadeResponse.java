/*
 * Bundles tailor-made data with two catalog lists: catalogs holds full CatalogResponse objects and
 * allCatalogs holds plain Catalog entries. Getters replace missing fields with an immutable empty
 * list or a new TailorMade and cache that substitute in the field. As a Parcelable it writes and
 * reads the three fields in the same order.
 */
package plus.spar.si.api.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.TailorMade;

public class TailorMadeResponse implements Parcelable {
    public static final Parcelable.Creator<TailorMadeResponse> CREATOR = new Parcelable
        .Creator<TailorMadeResponse>() {
        @Override
        public TailorMadeResponse createFromParcel(Parcel source) {
            return new TailorMadeResponse(source);
        }

        @Override
        public TailorMadeResponse[] newArray(int size) {
            return new TailorMadeResponse[size];
        }
    };
    private TailorMade tailorMade;
    private List<CatalogResponse> catalogs;
    private List<Catalog> allCatalogs;

    public TailorMadeResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The cached empty list is immutable, so callers cannot add to it.
     */
    public List<Catalog> getAllCatalogs() {
        if (allCatalogs == null) {
            allCatalogs = Collections.emptyList();
        }
        return allCatalogs;
    }

    /**
     * Once cached, the empty list is parcelled with size 0 and read back as an empty list rather
     * than null.
     */
    public List<CatalogResponse> getCatalogs() {
        if (catalogs == null) {
            catalogs = Collections.emptyList();
        }
        return catalogs;
    }

    /**
     * A missing value becomes a new TailorMade with whatever its no-arg constructor sets.
     */
    public TailorMade getTailorMade() {
        if (tailorMade == null) {
            tailorMade = new TailorMade();
        }
        return tailorMade;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.tailorMade, flags);
        dest.writeTypedList(this.catalogs);
        dest.writeTypedList(this.allCatalogs);
    }

    /**
     * The read order must match writeToParcel: tailorMade, then catalogs, then allCatalogs.
     */
    protected TailorMadeResponse(Parcel in) {
        this.tailorMade = in.readParcelable(TailorMade.class.getClassLoader());
        this.catalogs = in.createTypedArrayList(CatalogResponse.CREATOR);
        this.allCatalogs = in.createTypedArrayList(Catalog.CREATOR);
    }
}
