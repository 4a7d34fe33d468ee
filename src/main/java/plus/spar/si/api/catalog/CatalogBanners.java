/*
 * Holds a category's top and bottom banner lists and parcels them. When no list was set, each
 * getter creates an empty one on first access. Callers can then iterate or add without null
 * checks, and their changes stay in this object.
 */
package plus.spar.si.api.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Banners shown above (top) and below (bottom) a category's items. Neither list is ever null.
 */
public class CatalogBanners implements Parcelable {
    private List<CatalogBanner> topItems;
    private List<CatalogBanner> bottomItems;

    public CatalogBanners() {
    }

    public List<CatalogBanner> getTopItems() {
        if (topItems == null) {
            // The new list is stored in the field, so later calls return the same instance.
            topItems = new ArrayList<>();
        }
        return topItems;
    }

    public List<CatalogBanner> getBottomItems() {
        if (bottomItems == null) {
            bottomItems = new ArrayList<>();
        }
        return bottomItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a marker for a null list, and createTypedArrayList then gives null
        // back. The getters turn that null into an empty list again.
        dest.writeTypedList(this.topItems);
        dest.writeTypedList(this.bottomItems);
    }

    protected CatalogBanners(Parcel in) {
        this.topItems = in.createTypedArrayList(CatalogBanner.CREATOR);
        this.bottomItems = in.createTypedArrayList(CatalogBanner.CREATOR);
    }

    public static final Creator<CatalogBanners> CREATOR = new Creator<CatalogBanners>() {
        @Override
        public CatalogBanners createFromParcel(Parcel source) {
            return new CatalogBanners(source);
        }

        @Override
        public CatalogBanners[] newArray(int size) {
            return new CatalogBanners[size];
        }
    };
}
