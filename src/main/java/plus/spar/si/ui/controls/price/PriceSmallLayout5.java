/*
 * A small variant of the fifth price layout that lets the parent fill its rows and price and then
 * recolors them by selection state. After each setter, PriceFormatter gets the isSelected flag
 * with a pair of colors for a background, a strike-through image tint, or the text and currency
 * labels. PriceSmallLayout5_ViewBinding assigns the view and color fields used here, so binding
 * must happen before any setter runs.
 */
package plus.spar.si.ui.controls.price;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindColor;
import butterknife.BindView;

import app.core.PriceFormatter;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.Price;
import plus.spar.si.ui.controls.SparTextView;

public class PriceSmallLayout5 extends PriceLargeLayout5 {

    @BindView(R.id.layout_main_row_2)
    View mainRow2Layout;
    @BindView(R.id.tv_main_row_2)
    SparTextView tvMainRow2;
    @BindView(R.id.iv_main_row_2_striked)
    ImageView ivMainRow2Striked;
    @BindView(R.id.tv_price_currency)
    TextView tvPriceCurrency;
    @BindView(R.id.tv_main_row_2_currency)
    SparTextView tvMainRow2Currency;

    @BindColor(R.color.spar_white)
    int whiteTextColor;
    @BindColor(R.color.spar_black)
    int blackTextColor;

    @BindColor(R.color.spar_light_gray)
    int grayBackgroundColor;
    @BindColor(R.color.spar_price_yellow)
    int yellowBackgroundColor;

    @BindColor(R.color.spar_price_strike_red)
    int strikeRedColor;
    @BindColor(R.color.spar_dark_gray)
    int darkGrayColor;

    protected PriceSmallLayout5() {
        super(null, null);
    }

    @Override
    protected void setMainRow2(String mainRow2, boolean isSale, boolean isSelected)
    {
        // The parent call comes first, and the lines below then restyle its result. Each of the
        // row-2 container background, the strike image tint and both labels' text color is chosen
        // from isSelected.
        super.setMainRow2(mainRow2, isSale, isSelected);

        PriceFormatter.setViewBackgroundColor(mainRow2Layout, isSelected, yellowBackgroundColor, grayBackgroundColor);
        PriceFormatter.tintImageView(ivMainRow2Striked, isSelected, strikeRedColor, darkGrayColor);

        PriceFormatter.setTextColors(isSelected, blackTextColor, whiteTextColor,
            tvMainRow2, tvMainRow2Currency);
    }

    @Override
    protected void setMainRow3(String mainRow3, boolean isSale, boolean isSelected) {
        super.setMainRow3(mainRow3, isSale, isSelected);

        // Row 3 is colored directly on its text view, both the background and the text color.
        PriceFormatter.setViewBackgroundColor(tvMainRow3, isSelected, yellowBackgroundColor, grayBackgroundColor);

        PriceFormatter.setTextColors(isSelected, blackTextColor, whiteTextColor,
            tvMainRow3);
    }

    @Override
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.price_small_layout_5;
    }

    @Override
    protected void setPrice(Price price, boolean isSelected) {
        // After the parent has set the price, the price container and both price labels are
        // recolored with the same pairs used for row 2.
        super.setPrice(price, isSelected);

        PriceFormatter.setViewBackgroundColor(priceLayout, isSelected, yellowBackgroundColor, grayBackgroundColor);
        PriceFormatter.setTextColors(isSelected, blackTextColor, whiteTextColor, tvPrice, tvPriceCurrency);
    }
}
