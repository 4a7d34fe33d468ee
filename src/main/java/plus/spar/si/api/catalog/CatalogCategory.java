/*
 * Models one catalog category with its items, banners, promo count and two flags, and parcels it
 * between Android components. When items or banners are absent, they are created empty on first
 * get. The getters therefore never return null, and edits made through them stay in the category.
 * writeToParcel and the Parcel constructor handle the eight fields in one order, and both must
 * keep that order.
 */
package plus.spar.si.api.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a catalog: its items and banners. The item list and banners are never null; the
 * item list is the category's own, so callers may filter it in place.
 */
public class CatalogCategory implements Parcelable {
    private int id;
    private String title;
    private String description;
    private List<CatalogItem> items;
    private CatalogBanners banners;
    private int promoArticleCount;
    private boolean highlight;
    private boolean isTailorMade;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * title is the only field with a setter, so it is the one value callers replace after loading.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public List<CatalogItem> getItems() {
        if (items == null) {
            // The empty list is stored rather than returned loose. Items added through it are
            // later written out by writeToParcel.
            items = new ArrayList<>();
        }
        return items;
    }

    public CatalogBanners getBanners() {
        if (banners == null) {
            banners = new CatalogBanners();
        }
        return banners;
    }

    public int getPromoArticleCount() {
        return promoArticleCount;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isTailorMade() {
        return isTailorMade;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeTypedList(this.items);
        // A null banners value is parcelled as null and stays null after reading, until getBanners
        // replaces it with an empty CatalogBanners.
        dest.writeParcelable(this.banners, flags);
        dest.writeInt(this.promoArticleCount);
        dest.writeByte(this.highlight ? (byte) 1 : (byte) 0);
        // Both flags are stored as bytes 1 or 0 after promoArticleCount, and the constructor reads
        // them back in this same order.
        dest.writeByte(this.isTailorMade ? (byte) 1 : (byte) 0);
    }

    protected CatalogCategory(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.items = in.createTypedArrayList(CatalogItem.CREATOR);
        this.banners = in.readParcelable(CatalogBanners.class.getClassLoader());
        this.promoArticleCount = in.readInt();
        this.highlight = in.readByte() != 0;
        this.isTailorMade = in.readByte() != 0;
    }

    public static final Creator<CatalogCategory> CREATOR = new Creator<CatalogCategory>() {
        @Override
        public CatalogCategory createFromParcel(Parcel source) {
            return new CatalogCategory(source);
        }

        @Override
        public CatalogCategory[] newArray(int size) {
            return new CatalogCategory[size];
        }
    };
}
