/*
 * Maps numeric shop-type codes to enum constants, each carrying a string resource for its label.
 * fromValue scans values() for a matching code, and getName resolves the label through the
 * application instance, so that instance must already exist.
 */
package plus.spar.si.api.receipt;

import androidx.annotation.StringRes;

import hu.spar.mobile.R;

import plus.spar.si.SparApplication;

public enum DigitalReceiptShopType {

    Spar(100, R.string.receipt_filter_shop_type_spar),
    Market(101, R.string.receipt_filter_shop_type_market),
    City(102, R.string.receipt_filter_shop_type_city),
    Interspar(103, R.string.receipt_filter_shop_type_interspar),
    Partner(104, R.string.receipt_filter_shop_type_partner),
    Online(107, R.string.receipt_filter_shop_type_online);

    private int value;

    @StringRes
    private int nameResId;

    DigitalReceiptShopType(int value, @StringRes int nameResId) {
        this.value = value;
        this.nameResId = nameResId;
    }

    public static DigitalReceiptShopType fromValue(int value) {
        for (DigitalReceiptShopType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // Any code without a constant, such as 105 or 106, maps to Spar rather than to null.
        return Spar;
    }

    public String getName() {
        return SparApplication.getInstance().getString(nameResId);
    }

    public int getValue() {
        return value;
    }
}
