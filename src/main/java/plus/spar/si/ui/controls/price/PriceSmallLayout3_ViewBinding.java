/*
 * Fills PriceSmallLayout3's three currency top margin fields with pixel sizes after the parent
 * binding has run. Only int sizes are bound here, so this class holds no view references to
 * release on unbind.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import hu.spar.mobile.R;

public class PriceSmallLayout3_ViewBinding extends PriceLargeLayout3_ViewBinding {

    @UiThread
    public PriceSmallLayout3_ViewBinding(PriceSmallLayout3 target, View source) {
        // The parent binding runs first, so its fields are set before these margins are added.
        super(target, source);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // getDimensionPixelSize rounds each dimension to whole pixels to fit the int fields.
        target.currencyTopMargin6Digits = resources.getDimensionPixelSize(R.dimen.catalog_small_price_3_price_currency_6_digit_currency_top_margin);
        target.currencyTopMargin5Digits = resources.getDimensionPixelSize(R.dimen.catalog_small_price_3_price_currency_5_digit_currency_top_margin);
        target.currencyTopMargin4Digits = resources.getDimensionPixelSize(R.dimen.catalog_small_price_3_price_currency_4_digit_currency_top_margin);
    }
}
