/*
 * Formats prices for display and binds price, promotion-label and highlight styling onto catalog
 * item views. The format helpers fill localized string resources, falling back to "" or "0" for a
 * null value, and formatInteger groups digits with dots. The bind helpers choose whether a price
 * badge or a percentage badge shows, along with its background and text colour, through the
 * PriceDisplay callbacks. The tint and colour helpers change only views that are currently
 * visible.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.spar.mobile.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import plus.spar.si.api.catalog.CatalogAppLayoutType;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.catalog.Price;
import plus.spar.si.api.shoppinglist.IPaperItem;

public class PriceFormatter {
    /**
     * One shared static instance. DecimalFormat is not thread-safe, so concurrent calls to
     * formatInteger from several threads can interfere.
     */
    private static final DecimalFormat PRICE_FORMAT;

    static {
        DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols(new Locale("hu_HU"));
        decimalSymbols.setDecimalSeparator(',');
        decimalSymbols.setGroupingSeparator('.');
        // Groups by three with '.' and prints no fraction digits, so 1234567 becomes "1.234.567".
        // The ',' decimal separator is never printed by this pattern.
        PRICE_FORMAT = new DecimalFormat("#,###,###", decimalSymbols);
    }

    @NonNull
    public static String formatPriceText(@NonNull Resources resources, @Nullable String price) {
        // A null price fills the format with an empty string, unlike the integer variants below,
        // which use "0".
        return resources.getString(R.string.general_price_format, price == null ? "" : price);
    }

    @NonNull
    public static String formatPriceInteger(@NonNull Resources resources, @Nullable Price price) {
        return resources.getString(R.string.general_price_format, price == null ? "0" : price.getStringInteger());
    }

    @NonNull
    public static String formatInteger(int value) {
        String result;
        try {
            // Negative values keep their minus sign, so -1500 becomes "-1.500".
            result = PRICE_FORMAT.format(value);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            result = String.valueOf(value);
        }
        return result;
    }

    @NonNull
    public static String formatPriceDigits(@NonNull Resources resources, @Nullable Price price) {
        // Strips every dot and comma from the whole formatted string, so a "1.299" inside the
        // format becomes "1299".
        return formatPriceInteger(resources, price).replace(".", "").replace(",", "");
    }

    @NonNull
    public static String formatSavingPrice(@NonNull Resources resources, @Nullable Price price) {
        return resources.getString(R.string.saving_price_format, price == null ? "0" : price.getStringInteger());
    }

    public static void tintViewBackground(@NonNull View targetView, boolean isHighlighted, @ColorInt int backgroundHighlighted, @ColorInt int backgroundNonHighlighted) {
        // INVISIBLE and GONE views are skipped and keep whatever tint they already had.
        if (targetView.getVisibility() == View.VISIBLE) {
            targetView.getBackground().setTint(isHighlighted ? backgroundHighlighted : backgroundNonHighlighted);
        }
    }

    public static void tintImageView(@NonNull ImageView imageView, boolean isHighlighted, @ColorInt int backgroundHighlighted, @ColorInt int backgroundNonHighlighted) {
        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setColorFilter(isHighlighted ? backgroundHighlighted : backgroundNonHighlighted, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void bindPromotionLabels(@NonNull CatalogAppLayoutType layoutType, String label1, String label2, String label3,
                                           @NonNull TextView highlightTextLabel, @NonNull TextView textLabel1, @NonNull TextView textLabel3, boolean adjustImageMargins, View image) {

        // Only Layout1 can show the highlight label, and only Layout7 can show the two text
        // labels. Any other layout hides all three labels and leaves the image margin unchanged.
        boolean showHighlightedText = layoutType == CatalogAppLayoutType.Layout1 && !TextUtils.isEmpty(label1);
        boolean showText = layoutType == CatalogAppLayoutType.Layout7;
        boolean showTextLabel1 = showText && !TextUtils.isEmpty(label2);
        boolean showTextLabel3 = showText && !TextUtils.isEmpty(label3);

        ViewUtils.setVisibleOrGone(showHighlightedText, highlightTextLabel);
        ViewUtils.setVisibleOrGone(showTextLabel1, textLabel1);
        ViewUtils.setVisibleOrGone(showTextLabel3, textLabel3);

        // The height of one label row, subtracted from the image offset once per visible row.
        final int additionalTopMargin = highlightTextLabel.getResources().getDimensionPixelOffset(R.dimen.catalog_promotion_item_highlight_height);
        if (showHighlightedText) {
            highlightTextLabel.setText(label1);
            setImageTopMargin(adjustImageMargins, additionalTopMargin, image);


        } else if (showTextLabel1 || showTextLabel3) {
            textLabel1.setText(label2);
            textLabel3.setText(label3);
            // With both text labels visible the label space doubles, so a 20 px row height gives
            // 40 px.
            int totalTopMargin = showTextLabel1 && showTextLabel3 ? additionalTopMargin * 2 : additionalTopMargin;
            setImageTopMargin(adjustImageMargins, totalTopMargin, image);
        }

    }

    private static void setImageTopMargin(boolean adjustImageMargins, int additionalTopMargin, View image) {
        if (image != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
            if (adjustImageMargins) {
                // The margin is the image height dimension minus the label space. For example, a
                // 100 px image height with two 20 px rows gives a 60 px margin.
                params.topMargin = image.getResources().getDimensionPixelSize(R.dimen.catalog_promotion_item_image_height) - additionalTopMargin;
            } else {
                // Without adjustment the top margin is reset to zero, whatever labels are shown.
                params.topMargin = 0;
            }
        }
    }

    public static void setTextColors(boolean isHighlighted, @ColorInt int colorHighlighted, @ColorInt int colorNonHighlighted, @NonNull TextView... views) {
        // Views that are not visible keep their previous text colour.
        for (TextView view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setTextColor(isHighlighted ? colorHighlighted : colorNonHighlighted);
            }
        }
    }

    public static void setViewBackgroundColor(@NonNull View targetView, boolean isHighlighted, @ColorInt int backgroundHighlighted, @ColorInt int backgroundNonHighlighted) {
        if (targetView.getVisibility() == View.VISIBLE) {
            targetView.setBackgroundColor(isHighlighted ? backgroundHighlighted : backgroundNonHighlighted);
        }
    }

    public static void bindItemPrice(CatalogItem item, PriceDisplay priceDisplay, boolean highlighted) {
        // A promo price takes precedence over a percentage. The price text goes through
        // setPromoText, while the price view is the one made visible.
        if (item.getPromoPrice() != null) {
            priceDisplay.setPromoText(item.getPromoPrice().getStringInteger());
            priceDisplay.setPromoVisibility(View.GONE);
            priceDisplay.setPriceVisibility(View.VISIBLE);
            // Highlighted items get a yellow badge with black text; other items get a gray badge
            // with white text.
            priceDisplay.setPriceBackgroundRes(highlighted ? R.drawable.background_price_mini_yellow : R.drawable.background_price_small_gray);
            priceDisplay.setPriceTextColorRes(highlighted ? R.color.spar_black : R.color.spar_white);
        } else if (item.getPromoPercentage() != null) {
            priceDisplay.setPercentageText(item.getPromoPercentage());
            priceDisplay.setPriceVisibility(View.GONE);
            priceDisplay.setPromoVisibility(View.VISIBLE);
            // The percentage badge is red when highlighted and gray otherwise. Its text colour is
            // not set here.
            priceDisplay.setPercentageBackgroundRes(highlighted ? R.drawable.background_price_mini_red : R.drawable.background_price_small_gray);
        } else {
            // With neither value both badges are hidden, so nothing from an earlier bind of the
            // same display stays visible.
            priceDisplay.setPriceVisibility(View.GONE);
            priceDisplay.setPromoVisibility(View.GONE);
        }
    }

    public static void bindCouponPrice(CmsCoupon item, PriceDisplay priceDisplay, boolean highlighted) {
        // Makes the same choice as bindItemPrice, using the coupon's price and discount in place
        // of the promo price and percentage.
        if (item.getPrice() != null) {
            priceDisplay.setPromoText(item.getPrice().getStringInteger());
            priceDisplay.setPromoVisibility(View.GONE);
            priceDisplay.setPriceVisibility(View.VISIBLE);
            priceDisplay.setPriceBackgroundRes(highlighted ? R.drawable.background_price_mini_yellow : R.drawable.background_price_small_gray);
            priceDisplay.setPriceTextColorRes(highlighted ? R.color.spar_black : R.color.spar_white);
        } else if (item.getDiscount() != null) {
            priceDisplay.setPercentageText(item.getDiscount());
            priceDisplay.setPriceVisibility(View.GONE);
            priceDisplay.setPromoVisibility(View.VISIBLE);
            priceDisplay.setPercentageBackgroundRes(highlighted ? R.drawable.background_price_mini_red : R.drawable.background_price_small_gray);
        } else {
            priceDisplay.setPriceVisibility(View.GONE);
            priceDisplay.setPromoVisibility(View.GONE);
        }
    }

    public static void bindPaperItemPrice(IPaperItem item, PriceDisplay priceDisplay, boolean highlighted) {
        // Only a price is checked here, so there is no percentage branch, and a null price hides
        // both badges.
        if (item.getPrice() != null) {
            priceDisplay.setPromoText(item.getPrice().getStringInteger());
            priceDisplay.setPromoVisibility(View.GONE);
            priceDisplay.setPriceVisibility(View.VISIBLE);
            priceDisplay.setPriceBackgroundRes(highlighted ? R.drawable.background_price_mini_yellow : R.drawable.background_price_small_gray);
            priceDisplay.setPriceTextColorRes(highlighted ? R.color.spar_black : R.color.spar_white);
        } else {
            priceDisplay.setPriceVisibility(View.GONE);
            priceDisplay.setPromoVisibility(View.GONE);
        }
    }

    /**
     * Receives resource ids rather than resolved colours or drawables, leaving the lookup to the
     * implementation. The bind helpers above call it in the order text, visibility, then styling.
     */
    public interface PriceDisplay {
        void setPercentageText(@Nullable String percentageText);
        void setPriceVisibility(int visibility);
        void setPromoVisibility(int visibility);
        void setPriceBackgroundRes(@DrawableRes int priceBackgroundRes);
        void setPercentageBackgroundRes(@DrawableRes int percentageBackgroundRes);
        void setPriceTextColorRes(@ColorRes int color);
        void setPromoText(@Nullable String text);

    }
}
