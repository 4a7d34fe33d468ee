/*
 * Lists the store formats, each pairing a numeric code with a display-name string resource and a
 * resource used in catalog item details. Several formats reuse the same resource for both.
 * fromValue maps codes back to formats, and getName resolves the text through the application
 * instance.
 */
package plus.spar.si.api.location;

import androidx.annotation.StringRes;

import hu.spar.mobile.R;

import plus.spar.si.SparApplication;
import plus.spar.si.ui.controls.TailorMadeItem;

public enum ShopType implements TailorMadeItem {

    Supermarket(100, R.string.shop_type_supermarket, R.string.catalog_stores_type_szupermarket),
    Market(101, R.string.shop_type_market, R.string.catalog_stores_type_market),
    City(102, R.string.shop_type_city, R.string.shop_type_city),
    Interspar(103, R.string.shop_type_interspar, R.string.shop_type_interspar),
    Partner(104, R.string.shop_type_partner, R.string.shop_type_partner),
    Express(105, R.string.shop_type_express, R.string.shop_type_express),
    Despar(106, R.string.shop_type_despar, R.string.shop_type_despar);

    private int value;
    @StringRes
    private int nameResId;
    @StringRes
    private int catalogItemDetailsNameResId;

    ShopType(int value, @StringRes int nameResId, @StringRes int catalogItemDetailsNameResId) {
        this.value = value;
        this.nameResId = nameResId;
        this.catalogItemDetailsNameResId = catalogItemDetailsNameResId;
    }

    /**
     * Searches every value in turn; an unknown code such as 999 falls back to Supermarket rather
     * than null.
     */
    public static ShopType fromValue(int value) {
        for (ShopType shopType : values()) {
            if (shopType.getValue() == value) {
                return shopType;
            }
        }
        return Supermarket;
    }

    @StringRes
    public int getCatalogItemDetailsNameResId() {
        return catalogItemDetailsNameResId;
    }

    @Override
    public String getName() {
        // Needs the application instance to exist, since the string is looked up at call time
        // rather than stored.
        return SparApplication.getInstance().getString(nameResId);
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean isTailorMade() {
        return false;
    }
}
