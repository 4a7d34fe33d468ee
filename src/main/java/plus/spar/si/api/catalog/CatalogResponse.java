/*
 * Extends a Catalog with a list of categories and a numeric type, and passes between Android
 * components as a Parcelable. The parent's fields are written and read first, then type, then
 * categories, so writer and reader must stay in that order. isMyFavouritesCatalogEmpty checks
 * whether the loaded categories meet the catalog's promo article count under its promo type.
 */
package plus.spar.si.api.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import plus.spar.si.api.landing.Catalog;

public class CatalogResponse extends Catalog {
    public static final Parcelable.Creator<CatalogResponse> CREATOR = new Parcelable.Creator<CatalogResponse>() {
        @Override
        public CatalogResponse createFromParcel(Parcel source) {
            return new CatalogResponse(source);
        }

        @Override
        public CatalogResponse[] newArray(int size) {
            return new CatalogResponse[size];
        }
    };
    private List<CatalogCategory> categories;
    private int type;

    public CatalogResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The substitute list is immutable and cached in the field, so callers must not add to it; use
     * setCategories to replace it.
     */
    public List<CatalogCategory> getCategories() {
        if (categories == null) {
            categories = Collections.emptyList();
        }
        return categories;
    }

    public CatalogType getType() {
        return CatalogType.fromValue(type);
    }

    /**
     * Returns true when the selection is incomplete. That happens when there are no categories,
     * when any category has an empty title, or when there are too few items. Under FIRST_FLOW each
     * category needs at least its own promo article count of items. Otherwise the item total
     * across categories must reach the catalog's count. Example: titled categories with 2 and 3
     * items and a catalog count of 5 give a sum of 5, which is at least 5, so the method returns
     * false.
     */
    public boolean isMyFavouritesCatalogEmpty() {
        List<CatalogCategory> categories = getCategories();
        boolean complete = true;
        // An empty list sets complete to false, and the &= steps below can never set it back to
        // true.
        complete &= !categories.isEmpty();

        PromoType promoType = getPromoType();

        if (promoType == PromoType.FIRST_FLOW) {
            for (CatalogCategory category: categories) {
                complete &= !TextUtils.isEmpty(category.getTitle()) && category.getItems().size() >= category.getPromoArticleCount();
            }
        } else {
            int sum = 0;
            for (CatalogCategory category: categories) {
                sum += category.getItems().size();
                complete &= !TextUtils.isEmpty(category.getTitle());
            }
            complete &= sum >= getPromoArticleCount();
        }

        return !complete;
    }

    public void setCategories(List<CatalogCategory> categories) {
        this.categories = categories;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeTypedList(this.categories);
    }

    /**
     * Reads in exactly the order writeToParcel writes; super(in) must consume the parent's fields
     * first.
     */
    protected CatalogResponse(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.categories = in.createTypedArrayList(CatalogCategory.CREATOR);
    }

    /**
     * Copies only the Catalog fields through the parent constructor. Categories stay null, so
     * getCategories yields an empty list, and type stays 0, which getType maps to Leaflet.
     */
    public CatalogResponse(Catalog catalog) {
        super(catalog.getId(), catalog.getImage(), catalog.getSliderImage(),
            catalog.getTitle(), catalog.getTermsCond(), catalog.getStartDate(),
            catalog.getEndDate(), catalog.isMyFavouritesActivated(), catalog
            .getPromoSetting(), catalog.getPromoType().getValue(), catalog
            .getPromoArticleCount(), catalog.isPreview(), catalog.isTailorMade
            ());
    }
}
