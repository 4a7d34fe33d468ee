package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.ui.controls.SparTextView;

/**
 * Large price layout showing a percentage and a gratis value.
 */
public class PriceLargeLayout3 extends FrameLayout implements PriceUpdater {

	@BindDimen(R.dimen.catalog_large_price_3_price_currency_4_digit_top_margin)
	int currencyTopMargin4Digits;

	@BindDimen(R.dimen.catalog_large_price_3_price_currency_5_digit_top_margin)
	int currencyTopMargin5Digits;

	@BindDimen(R.dimen.catalog_large_price_3_price_currency_6_digit_top_margin)
	int currencyTopMargin6Digits;

	@BindView(R.id.tv_percentage)
	SparTextView tvPercentage;

	@BindView(R.id.layout_price)
	View priceLayout;

	@BindView(R.id.tv_price)
	SparTextView tvPrice;

	@BindView(R.id.tv_price_currency)
	SparTextView tvCurrency;

	/**
	 * The red drawable loads in the constructor. The gray one loads lazily on the first
	 * setPromoUsed(true).
	 */
	private Drawable redBackground;
	private Drawable grayBackground;

	public PriceLargeLayout3(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflates and sets the red background here. Bound fields stay null until onFinishInflate.
		inflateLayout(context);
	}

	@Override
	public void update(CatalogItem item, boolean isSuperShopItem, boolean isActive) {
		// isActive is ignored; only visibility, percentage and gratis value change.
		ViewUtils.setVisibleOrGone(isSuperShopItem, this);

		setPercentage(item.getPromoPercentage());
		setGratisValue(item.getPromoGratisValue());
	}

	protected void inflateLayout(Context context) {
		ViewUtils.inflateChildWithAttach(this, getLayoutRes(), true);
		setBackground(context);
	}

	public int getCurrencyTopMargin4Digits() {
		return currencyTopMargin4Digits;
	}

	public int getCurrencyTopMargin5Digits() {
		return currencyTopMargin5Digits;
	}

	public int getCurrencyTopMargin6Digits() {
		return currencyTopMargin6Digits;
	}

	/**
	 * The margin is written into tvCurrency's existing layout params, so its parent must give it
	 * MarginLayoutParams.
	 */
	private void updateCurrencyMargin(boolean isValid, String gratisValue) {
		// The 6-digit margin also covers empty values and lengths above 6.
		int topMargin = getCurrencyTopMargin6Digits();

		if (isValid) {
			//Pick the currency top margin by the length of the gratis value.
			int length = gratisValue.length();

			// Lengths up to 5 take the 4-digit margin and exactly 6 takes the 5-digit one. For
			// example, "12345" uses the 4-digit margin and "1234567" the 6-digit one.
			if (length == 6) {
				topMargin = getCurrencyTopMargin5Digits();
			} else if (length <= 5){
				topMargin = getCurrencyTopMargin4Digits();
			}
		}

		((MarginLayoutParams) tvCurrency.getLayoutParams()).topMargin = topMargin;
	}

	@LayoutRes
	protected int getLayoutRes() {
		return R.layout.price_large_layout_3;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ButterKnife.bind(this);
	}

	/**
	 * Overload taking a Context, called from the constructor via inflateLayout. It keeps the red
	 * drawable so setPromoUsed can return to it.
	 */
	protected void setBackground(Context context) {
		redBackground = ContextCompat.getDrawable(context, R.drawable.catalog_details_coupon_price_background_red);
		setBackground(redBackground);
	}

	protected void setGratisValue(String gratisValue) {
		// Null or empty hides the price block, and the margin update still runs.
		final boolean isValid = !TextUtils.isEmpty(gratisValue);

		ViewUtils.setVisibleOrGone(isValid, priceLayout);

		tvPrice.setText(gratisValue);

		updateCurrencyMargin(isValid, gratisValue);
	}

	protected void setPercentage(String percentage) {
		ViewUtils.setVisibleOrGone(
				!TextUtils.isEmpty(percentage),
				tvPercentage);

		tvPercentage.setText(percentage);
	}

	/**
	 * Sets the promo background based on the given flag.
	 *
	 * @param used {@code true} to show the gray background, {@code false} to show the red one.
	 */
	public void setPromoUsed(boolean used) {
		Drawable targetBackground = used ? getGrayBackground() : redBackground;
		setBackground(targetBackground);
	}

	private Drawable getGrayBackground() {
		// Loaded once and cached, so the same Drawable instance is reused.
		if (grayBackground == null) {
			grayBackground = ContextCompat.getDrawable(getContext(), R.drawable.catalog_details_coupon_price_background_expired);
		}

		return grayBackground;
	}
}
