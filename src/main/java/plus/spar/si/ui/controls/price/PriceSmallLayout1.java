/*
 * Reuses the view fields and binding helpers of PriceLargeLayout1 with a smaller layout, adding
 * gray colors for the non-highlighted state and two views the layout may lack. update drives the
 * whole bind: row 2 with strike and currency, percentage, price, SuperShop points, an info text
 * and the SuperShop logo, each given the highlight flag. The overrides of bindMainRow,
 * bindPercentage, applyPriceBackground, applyPriceTextColors and bindSsPoints replace the colors
 * that the parent helpers would otherwise use.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;

import app.core.PriceFormatter;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemType;
import plus.spar.si.ui.controls.SparTextView;

public class PriceSmallLayout1 extends PriceLargeLayout1 {

	@BindColor(R.color.spar_dark_gray)
	int darkGrayColor;
	@BindColor(R.color.spar_light_gray)
	int grayBackgroundColor;
	/**
	 * Bound optionally, so it stays null when the inflated layout has no view with this id. It is
	 * then passed on as null to the helpers below.
	 */
	@Nullable
	@BindView(R.id.iv_main_row_2_striked)
	ImageView ivMainRow2Striked;
	@BindColor(R.color.spar_red)
	int redBackgroundColor;
	@BindColor(R.color.spar_price_strike_red)
	int strikeRedColor;
	@Nullable
	@BindView(R.id.tv_main_row_2_currency)
	SparTextView tvMainRow2Currency;

	public PriceSmallLayout1(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super.init(context, attrs, defStyle, defStyleRes);
	}

	@Override
	protected void bindMainRow(View mainRowLayout, SparTextView mainRowText, View mainRowStrike,
							   String text, boolean mainRowStriked, boolean highlightPrice) {

		super.bindMainRow(mainRowLayout, mainRowText, mainRowStrike, text, mainRowStriked, highlightPrice);

		// Runs after the parent bind, so this background is what the row ends with. PriceFormatter
		// gets the highlight flag with yellow and gray as its two colors.
		PriceFormatter.setViewBackgroundColor(mainRowLayout, highlightPrice, yellowBackgroundColor, grayBackgroundColor);
	}

	private void bindMainRow2(View mainRowLayout, SparTextView mainRowText, View mainRowStrike, SparTextView mainRowCurrency,
							  String text, boolean mainRowStriked, boolean highlightPrice) {

		// Goes through the overridden bindMainRow above, so row 2 also gets the background step,
		// and only then sets text colors on the text and currency views.
		bindMainRow(mainRowLayout, mainRowText, mainRowStrike, text, mainRowStriked, highlightPrice);

		PriceFormatter.setTextColors(highlightPrice, blackTextColor, whiteTextColor, mainRowText, mainRowCurrency);
	}

	@Override
	protected boolean isSupportedType(CatalogItemType type) {
		// Every type except PromotionCoupon is reported as supported.
		return type != CatalogItemType.PromotionCoupon;
	}

	@Override
	protected @LayoutRes
	int getLayoutRes() {
		return R.layout.price_small_layout_1;
	}

	@Override
	public void update(CatalogItem item, boolean showPromoPrice, boolean isPromoPriceHighlight) {
		// The block's visibility is set first. The bind steps below still run when it is hidden.
		ViewUtils.setVisibleOrGone(showPromoPrice, this);

		bindMainRow2(mainRow2Layout, tvMainRow2, ivMainRow2Striked, tvMainRow2Currency, item.getPromoMainRow2(),
				item.isPromoMainRow2Striked(), isPromoPriceHighlight);

		// The strike image gets the highlight flag with strike red and dark gray. When the layout
		// lacks this image, null is passed through.
		PriceFormatter.tintImageView(ivMainRow2Striked, isPromoPriceHighlight, strikeRedColor, darkGrayColor);

		bindPercentage(item.getPromoPercentage(), isPromoPriceHighlight);

		// The SuperShop flag goes both to the price bind and to the logo update at the end.
		bindPrice(item.getPromoPrice(), item.getPromoPrefix(), item.isSuperShopItem(), isPromoPriceHighlight);

		bindSsPoints(item.getSsPoints(), isPromoPriceHighlight);

		bindText(tvInfo1, item.getPromoInfoBottom1());

		updateSuperShopLogo(item.isSuperShopItem(), item.getType(), isPromoPriceHighlight);
	}

	@Override
	protected void bindPercentage(String text, boolean highlight) {
		super.bindPercentage(text, highlight);
		PriceFormatter.setViewBackgroundColor(tvPercentage, highlight, redBackgroundColor, grayBackgroundColor);
	}

	@Override
	protected void applyPriceBackground(boolean superShopItem, boolean highlight) {
		// For example, a SuperShop item passes blue as the first color and any other item passes
		// yellow. Gray is always the second color.
		PriceFormatter.setViewBackgroundColor(priceLayout, highlight, (superShopItem ? blueBackgroundColor
				: yellowBackgroundColor), grayBackgroundColor);
	}

	@Override
	protected void applyPriceTextColors(boolean superShopItem, boolean highlight) {
		// Same pattern for text: white is the first color for SuperShop items and black otherwise,
		// with white as the second, across the price, currency and prefix views.
		PriceFormatter.setTextColors(highlight, superShopItem ? whiteTextColor : blackTextColor, whiteTextColor,
				tvPrice, tvPriceCurrency, tvPricePrefix);
	}

	@Override
	protected void bindSsPoints(int ssPoints, boolean highlight) {
		// Points count only when positive. Zero or a negative value hides the view and leaves its
		// old text in place.
		boolean showPoints = ssPoints > 0;
		ViewUtils.setVisibleOrGone(showPoints, tvSsPoints);

		if (showPoints) {
			// For example, 15 points is formatted into the catalog_points_plus string with 15 as
			// its argument.
			tvSsPoints.setText(getResources().getString(R.string.catalog_points_plus, ssPoints));
			PriceFormatter.setViewBackgroundColor(tvSsPoints, highlight, blueBackgroundColor, grayBackgroundColor);
		}
	}
}
