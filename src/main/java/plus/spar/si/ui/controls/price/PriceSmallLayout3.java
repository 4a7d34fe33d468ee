/*
 * A smaller variant of the third price layout that keeps the parent's behaviour but uses its own
 * layout resource and skips the background step. It sizes the percentage text by the text's length
 * and returns its own currency top margins for 6-, 5- and 4-digit prices.
 * PriceSmallLayout3_ViewBinding assigns those margin fields, and the getters simply return them.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.LayoutRes;

import butterknife.BindDimen;

import app.core.ViewUtils;

import hu.spar.mobile.R;

public class PriceSmallLayout3 extends PriceLargeLayout3 {

    @BindDimen(R.dimen.catalog_small_price_3_price_currency_6_digit_currency_top_margin)
    int currencyTopMargin6Digits;
    @BindDimen(R.dimen.catalog_small_price_3_price_currency_5_digit_currency_top_margin)
    int currencyTopMargin5Digits;
    @BindDimen(R.dimen.catalog_small_price_3_price_currency_4_digit_currency_top_margin)
    int currencyTopMargin4Digits;

    protected PriceSmallLayout3() {
        super(null, null);
    }

    /**
     * Overridden with an empty body, so this variant applies no background in this step.
     */
    @Override
    protected void setBackground(Context context) {

    }

    @Override
    protected void setPercentage(String text) {
        // text must be non-null, because its length is read before the emptiness check. A length
        // of 6 or less uses the first size, exactly 7 uses the second, and 8 or more uses the
        // third. An empty string takes the first size, and its visibility then follows the isEmpty
        // result.
        int length = text.length();
        float textSize;
        if(length <= 6) {
            textSize = getResources().getDimension(R.dimen.catalog_small_price_3_percentage);
        } else if(length <= 7) {
            textSize = getResources().getDimension(R.dimen.catalog_small_price_3_percentage2);
        } else {
            textSize = getResources().getDimension(R.dimen.catalog_small_price_3_percentage3);
        }
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to keep
        // it from being scaled again.
        tvPercentage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(text), tvPercentage);
        tvPercentage.setText(text);
    }

    @Override
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.price_small_layout_3;
    }

    @Override
    public int getCurrencyTopMargin6Digits() {
        return currencyTopMargin6Digits;
    }

    @Override
    public int getCurrencyTopMargin5Digits() {
        return currencyTopMargin5Digits;
    }

    @Override
    public int getCurrencyTopMargin4Digits() {
        return currencyTopMargin4Digits;
    }
}
