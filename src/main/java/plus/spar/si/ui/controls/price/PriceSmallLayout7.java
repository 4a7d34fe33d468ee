/*
 * A small variant of the seventh price layout that lets the parent fill row 1, the row-2 texts and
 * the price, and then recolors them by selection state. Each setter passes isSelected and a color
 * pair to PriceFormatter for a container background, the row-1 strike tint, or the text and
 * currency labels. PriceSmallLayout7_ViewBinding assigns the fields, and this is the only small
 * variant here built from a Context and AttributeSet.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindColor;
import butterknife.BindView;

import app.core.PriceFormatter;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.Price;

public class PriceSmallLayout7 extends PriceLargeLayout7 {

    @BindColor(R.color.spar_black)
    int blackTextColor;
    @BindColor(R.color.spar_white)
    int whiteTextColor;
    @BindColor(R.color.spar_red)
    int redBackgroundColor;
    @BindColor(R.color.spar_light_gray)
    int grayBackgroundColor;
    @BindColor(R.color.spar_price_yellow)
    int yellowBackgroundColor;

    @BindView(R.id.tv_main_row_1_currency)
    TextView tvMainRow1Currency;
    @BindView(R.id.tv_price_currency)
    TextView tvPriceCurrency;
    @BindView(R.id.iv_main_row_1_striked)
    ImageView ivMainRow1Striked;

    @BindColor(R.color.spar_price_strike_red)
    int strikeRedColor;
    @BindColor(R.color.spar_dark_gray)
    int darkGrayColor;

    /**
     * A public (Context, AttributeSet) constructor matches the form Android uses to inflate views
     * from layout XML.
     */
    public PriceSmallLayout7(Context context, AttributeSet set)
    {
        super(context, set);
    }

    @Override
    protected void setMainRow1(String text, boolean isSale, boolean isSelected)
    {
        // The parent sets row 1 first. Its container, strike image and both labels are then
        // recolored from isSelected.
        super.setMainRow1(text, isSale, isSelected);

        PriceFormatter.setViewBackgroundColor(mainRow1Layout, isSelected, yellowBackgroundColor, grayBackgroundColor);
        PriceFormatter.tintImageView(ivMainRow1Striked, isSelected, strikeRedColor, darkGrayColor);

        PriceFormatter.setTextColors(isSelected, blackTextColor, whiteTextColor,
            tvMainRow1, tvMainRow1Currency);
    }

    @Override
    protected void setMainRow2Texts(String text, String text2, String text3, boolean isSelected)
    {
        // Row 2's container uses the red/gray pair, unlike the yellow/gray pair for row 1 and the
        // price.
        super.setMainRow2Texts(text, text2, text3, isSelected);

        PriceFormatter.setViewBackgroundColor(mainRow2xLayout, isSelected, redBackgroundColor, grayBackgroundColor);
    }

    @Override
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.price_small_layout_7;
    }

    @Override
    protected void setPrice(Price price, boolean isSelected)
    {
        // After the parent has set the price, its container background and both price labels are
        // recolored.
        super.setPrice(price, isSelected);

        PriceFormatter.setViewBackgroundColor(priceLayout, isSelected, yellowBackgroundColor, grayBackgroundColor);
        PriceFormatter.setTextColors(isSelected, blackTextColor, whiteTextColor,
            tvPrice, tvPriceCurrency);
    }
}
