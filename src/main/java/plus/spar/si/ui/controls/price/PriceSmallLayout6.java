/*
 * A small variant of the sixth price layout that recolors several parts by isSelected after each
 * parent setter. These are the strike image, the background of the whole view, the percentage
 * badge and the price labels. It also supplies its own layout resource and width and height
 * dimensions. Each color pair goes to PriceFormatter with the selection flag, and
 * PriceSmallLayout6_ViewBinding assigns the fields.
 */
package plus.spar.si.ui.controls.price;

import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;

import butterknife.BindColor;
import butterknife.BindView;

import app.core.PriceFormatter;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class PriceSmallLayout6 extends PriceLargeLayout6 {

    @BindView(R.id.tv_price_currency)
    SparTextView tvPriceCurrency;

    @BindColor(R.color.spar_light_gray)
    int grayBackgroundColor;
    @BindColor(R.color.spar_price_yellow)
    int yellowBackgroundColor;

    @BindColor(R.color.spar_black)
    int blackColor;
    @BindColor(R.color.spar_dark_gray)
    int darkGrayColor;

    @BindColor(R.color.spar_red)
    int redColor;
    @BindColor(R.color.spar_regular_gray)
    int regularGrayColor;

    @BindView(R.id.iv_bg_percentage)
    ImageView ivBgPercentage;
    @BindView(R.id.iv_main_row_2_striked)
    ImageView ivMainRow2Striked;

    protected PriceSmallLayout6() {
        super(null, null);
    }

    @Override
    protected void setMainRow2(String text, boolean isSale, boolean isSelected) {
        // After the strike image tint, selection also tints the background of this whole view, not
        // only row 2.
        super.setMainRow2(text, isSale, isSelected);

        PriceFormatter.tintImageView(ivMainRow2Striked, isSelected, blackColor, darkGrayColor);

        PriceFormatter.tintViewBackground(this, isSelected, redColor, regularGrayColor);
    }

    @Override
    protected void setPercentage(String percentage, boolean isSelected) {
        // The badge image and the percentage text use the same flag, so both switch together.
        super.setPercentage(percentage, isSelected);

        PriceFormatter.tintImageView(ivBgPercentage, isSelected, yellowBackgroundColor, grayBackgroundColor);

        PriceFormatter.setTextColors(isSelected, redColor, regularGrayColor, tvPercentage);
    }

    @Override
    protected void setPrice(String price, boolean isSelected) {
        // The price and its currency label receive the yellow/gray pair as their text colors.
        super.setPrice(price, isSelected);

        PriceFormatter.setTextColors(isSelected, yellowBackgroundColor, grayBackgroundColor,
            tvPrice, tvPriceCurrency);
    }

    @Override
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.price_small_layout_6;
    }

    /**
     * Returns dimension resource ids rather than pixel values. They pair with the small layout
     * resource above.
     */
    @Override
    @DimenRes
    protected int getLayoutWidth() {
        return R.dimen.price_6_small_width;
    }

    @Override
    @DimenRes
    protected int getLayoutHeight() {
        return R.dimen.price_6_small_height;
    }
}
