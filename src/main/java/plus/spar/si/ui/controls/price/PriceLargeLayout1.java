/*
 * Shows a catalog item's promotion price block: up to three main rows with strike marks, a
 * percentage, the price with its prefix and colors, super shop points, two info lines and a super
 * shop logo. The constructor inflates getLayoutRes, and onFinishInflate binds the views, so update
 * works only after binding. update fills each part from the CatalogItem and hides any part whose
 * value is empty. Subclasses can swap the layout and override isSupportedType and the bind and
 * apply methods.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.PriceFormatter;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemType;
import plus.spar.si.api.catalog.Price;
import plus.spar.si.ui.controls.SparTextView;

/**
 * Large price layout bound from a catalog item.
 */
public class PriceLargeLayout1 extends LinearLayout implements PriceUpdater {

	/**
	 * Nullable because a layout may omit row 1. The binding looks it up optionally, and
	 * bindMainRow returns early when it is null.
	 */
	@BindView(R.id.layout_main_row_1)
	@Nullable
	View mainRow1Layout;

	@BindView(R.id.tv_main_row_1)
	@Nullable
	SparTextView tvMainRow1;

	@BindView(R.id.iv_main_row_1_striked)
	@Nullable
	View ivMainRow1Striked;

	/**
	 * Row 2 is required, so its lookup fails if the layout lacks it.
	 */
	@BindView(R.id.layout_main_row_2)
	View mainRow2Layout;

	@BindView(R.id.tv_main_row_2)
	SparTextView tvMainRow2;

	@BindView(R.id.iv_main_row_2_striked)
	View ivMainRow2Striked;

	@BindView(R.id.tv_percentage)
	SparTextView tvPercentage;

	@BindView(R.id.layout_price)
	View priceLayout;

	@BindView(R.id.tv_price)
	SparTextView tvPrice;

	@BindView(R.id.tv_price_currency)
	SparTextView tvPriceCurrency;

	@BindView(R.id.tv_price_prefix)
	SparTextView tvPricePrefix;

	@BindView(R.id.layout_main_row_3)
	@Nullable
	View mainRow3Layout;

	@BindView(R.id.tv_main_row_3)
	@Nullable
	SparTextView tvMainRow3;

	@BindView(R.id.iv_main_row_3_striked)
	@Nullable
	View ivMainRow3Striked;

	@BindView(R.id.layout_ss_points)
	@Nullable
	View ssPointsLayout;

	@BindView(R.id.tv_ss_points)
	SparTextView tvSsPoints;

	@BindView(R.id.tv_info_1)
	SparTextView tvInfo1;

	@BindView(R.id.tv_info_2)
	@Nullable
	SparTextView tvInfo2;

	@BindView(R.id.iv_supershop_logo)
	ImageView ivSuperShopLogo;

	/**
	 * These colors are injected from resources and passed to PriceFormatter, which picks between
	 * the white and black text and the blue and yellow backgrounds.
	 */
	@BindColor(R.color.spar_black)
	int blackTextColor;
	@BindColor(R.color.spar_white)
	int whiteTextColor;
	@BindColor(R.color.spar_blue)
	int blueBackgroundColor;
	@BindColor(R.color.spar_price_yellow)
	int yellowBackgroundColor;

	public PriceLargeLayout1(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		// Zero style arguments are passed, and init itself reads neither attrs nor the style
		// values.
		init(context, attrs, 0, 0);
	}

	@Override
	public void update(CatalogItem item, boolean isSuperShopItem, boolean isActive) {
		// The isSuperShopItem argument shows or hides this whole layout. The item's own
		// isSuperShopItem flag separately drives the price colors and the logo below.
		ViewUtils.setVisibleOrGone(isSuperShopItem, this);

		// Each row shows only when its text is non-empty. Its strike view follows the striked flag
		// on its own.
		bindMainRow(
				mainRow1Layout,
				tvMainRow1,
				ivMainRow1Striked,
				item.getPromoMainRow1(),
				item.isPromoMainRow1Striked(),
				isActive);
		bindMainRow(
				mainRow2Layout,
				tvMainRow2,
				ivMainRow2Striked,
				item.getPromoMainRow2(),
				item.isPromoMainRow2Striked(),
				isActive);
		bindMainRow(
				mainRow3Layout,
				tvMainRow3,
				ivMainRow3Striked,
				item.getPromoMainRow3(),
				item.isPromoMainRow3Striked(),
				isActive);

		bindPercentage(item.getPromoPercentage(), isActive);
		bindPrice(
				item.getPromoPrice(),
				item.getPromoPrefix(),
				item.isSuperShopItem(),
				isActive);
		bindSsPoints(item.getSsPoints(), isActive);

		// tvInfo2 may be null in some layouts, and bindText then skips it.
		bindText(tvInfo1, item.getPromoInfoBottom1());
		bindText(tvInfo2, item.getPromoInfoBottom2());

		updateSuperShopLogo(
				item.isSuperShopItem(),
				item.getType(),
				isActive);
	}

	/**
	 * Accepts every type here. A subclass returning false hides the logo even for super shop
	 * items.
	 */
	protected boolean isSupportedType(CatalogItemType type) {
		return true;
	}

	protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// The attached layout must contain every required id the binding looks up.
		ViewUtils.inflateChildWithAttach(this, getLayoutRes(), true);
		setOrientation(VERTICAL);
	}

	protected void bindText(SparTextView textView, String value) {
		if (textView == null) {
			return;
		}

		// TextUtils.isEmpty is true for both null and empty strings, so either one hides the view.
		// The text is still set.
		ViewUtils.setVisibleOrGone(
				!TextUtils.isEmpty(value),
				textView);
		textView.setText(value);
	}

	protected void updateSuperShopLogo(boolean isSuperShopItem, CatalogItemType catalogItemType, boolean isActive) {
		// Visible only for a supported type that is also a super shop item. Active items use the
		// colored logo and inactive ones the gray logo.
		boolean isLogoVisible = isSupportedType(catalogItemType) && isSuperShopItem;
		ViewUtils.setVisibleOrGone(isLogoVisible, ivSuperShopLogo);

		if (isLogoVisible) {
			@DrawableRes int logoResource = isActive ? R.drawable.ic_price_supershop_logo : R.drawable.ic_price_supershop_logo_gray;
			ivSuperShopLogo.setImageResource(logoResource);
		}
	}

	protected void bindMainRow(View mainRowLayout, SparTextView mainTextView, View strikeView, String text, boolean isStriked, boolean isActive) {
		if (mainRowLayout == null || mainTextView == null) {
			return;
		}

		// The text is set even when the row is hidden. The strike view ignores the text and
		// follows isStriked alone.
		ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(text), mainRowLayout);

		mainTextView.setText(text);
		setStrikeVisible(strikeView, isStriked);
	}

	protected void bindPercentage(String percentage, boolean isActive) {
		ViewUtils.setVisibleOrGone(
				!TextUtils.isEmpty(percentage),
				tvPercentage);

		tvPercentage.setText(percentage);
	}

	protected void bindPrice(Price price, String pricePrefix, boolean isSuperShopItem, boolean isActive) {
		// A null price hides the price block and returns before the prefix or colors are touched.
		if (price == null) {
			ViewUtils.setVisibleOrGone(false, priceLayout);
			return;
		}

		// Only the integer string is shown, and the block hides when that string is empty.
		ViewUtils.setVisibleOrGone(
				!TextUtils.isEmpty(price.getStringInteger()),
				priceLayout);
		ViewUtils.setVisibleOrGone(
				!TextUtils.isEmpty(pricePrefix),
				tvPricePrefix);

		tvPrice.setText(price.getStringInteger());
		tvPricePrefix.setText(pricePrefix);

		// The background goes first, then the text colors. Both depend only on isSuperShopItem.
		applyPriceBackground(isSuperShopItem, isActive);
		applyPriceTextColors(isSuperShopItem, isActive);
	}

	protected void applyPriceBackground(boolean isSuperShopItem, boolean isActive) {
		//isActive is not used here
		PriceFormatter.setViewBackgroundColor(
				priceLayout,
				isSuperShopItem,
				blueBackgroundColor,
				yellowBackgroundColor);
	}

	protected void applyPriceTextColors(boolean isSuperShopItem, boolean isActive) {
		//isActive is not used here
		PriceFormatter.setTextColors(
				isSuperShopItem,
				whiteTextColor,
				blackTextColor,
				tvPrice,
				tvPriceCurrency);
	}

	protected void bindSsPoints(int points, boolean isActive) {
		// Zero or negative points hide the layout. The text is set only when visible, so a hidden
		// view keeps its previous text.
		boolean visible = points > 0;
		ViewUtils.setVisibleOrGone(visible, ssPointsLayout);

		if (visible) {
			// Points are a format argument. For example, 50 is inserted into the
			// catalog_points_plus string.
			tvSsPoints.setText(getResources().getString(
					R.string.catalog_points_plus,
					points));
		}
	}

	private void setStrikeVisible(View strikeView, boolean visible) {
		ViewUtils.setVisibleOrGone(visible, strikeView);
	}

	@LayoutRes
	protected int getLayoutRes() {
		return R.layout.price_large_layout_1;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Fills the @BindView and @BindColor fields; until this runs they hold null or 0.
		ButterKnife.bind(this);
	}
}
