/*
 * Text label showing how long a promotion, coupon or paper item stays valid, styled as current or
 * upcoming and as enabled or disabled. Colours, padding, gravity and an optional small or large
 * text size are set once at construction. The bind methods choose the background and colour from
 * the validity status and from isEnabled() at call time, then set the text and visibility.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogItemBase;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.shoppinglist.IPaperItem;
import plus.spar.si.ui.utils.FormatUtils;
import plus.spar.si.ui.utils.FormatUtils.DateRangeStatus;

import typeface.TypefaceCache;

public class ValidToView extends SparTextView {

	/**
	 * Colours resolved once from resources; the bind methods choose between them by enabled state.
	 */
	private int textColor;
	private int disabledTextColor;

	public ValidToView(final Context context, final AttributeSet attrs) {

		super(context, attrs);

		applyStyle(context, attrs);
	}

	private void applyStyle(@NonNull final Context context, @Nullable final AttributeSet attrs) {

		textColor = ContextCompat.getColor(context, R.color.valid_to_view_text);
		disabledTextColor = ContextCompat.getColor(context, R.color.valid_to_view_text_disabled);

		// Without an attribute set, the text size stays whatever the base text view chose.
		if (attrs != null) {

			final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ValidToView, 0, 0);
			try {
				final boolean small = a.getBoolean(R.styleable.ValidToView_smallText, false);
				final int textSizeResId;

				if (small) {
					textSizeResId = R.dimen.valid_to_view_text_small;
				} else {
					textSizeResId = R.dimen.valid_to_view_text_large;
				}

				// Uses a pixel size with COMPLEX_UNIT_PX so the dimension is not scaled a second
				// time.
				setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeResId));

			} finally {
				// Recycling in finally releases the styled attributes even if reading them throws.
				a.recycle();
			}
		}

		setGravity(Gravity.CENTER_HORIZONTAL);

		final Resources resources = getResources();

		final int paddingSide =
				resources.getDimensionPixelSize(R.dimen.valid_to_view_padding_side);
		final int paddingUpDown =
				resources.getDimensionPixelSize(R.dimen.valid_to_view_padding_top_bottom);

		setPadding(paddingSide, paddingUpDown, paddingSide, paddingUpDown);
	}

	@Override
	public void onTypefaceLoaded(@NonNull final Typeface typeface) {

		// Ignores the supplied typeface and always passes the medium Roboto face from the cache.
		super.onTypefaceLoaded(TypefaceCache.robotoMedium(getContext()));
	}

	/**
	 * An expired status hides the view; any other status picks the future or current background,
	 * or the disabled background and colour when the view is disabled. Enabled state is read only
	 * here, so toggling it later needs another bind to restyle. FormatUtils.pick receives both
	 * texts and the flag and decides the shown text.
	 */
	public void bindValidity(final String promoValidShortText, final String promoValidLongText,
							  final DateRangeStatus promoValidity, final boolean shortenedText) {

		if (promoValidity == DateRangeStatus.EXPIRED) {
			setVisibility(GONE);
		} else {

			if (promoValidity == DateRangeStatus.IN_FUTURE) {
				setBackgroundResource(isEnabled() ? R.drawable.valid_to_view_background_future : R.drawable.valid_to_view_background_disabled);
				setTextColor(isEnabled() ? textColor : disabledTextColor);
			} else {
				setBackgroundResource(isEnabled() ? R.drawable.valid_to_view_background : R.drawable.valid_to_view_background_disabled);
				setTextColor(isEnabled() ? textColor : disabledTextColor);
			}

			setText(FormatUtils.pick(promoValidShortText, promoValidLongText, shortenedText));

			setVisibility(VISIBLE);
		}
	}

	public void bindPromo(@NonNull final CatalogItemBase promo, final DateRangeStatus promoValidity, final boolean shortenedText) {

		bindValidity(promo.getPromoValidShortText(), promo.getPromoValidLongText(), promoValidity, shortenedText);
	}

	public void bindCoupon(@NonNull final CmsCoupon cmsCoupon, final DateRangeStatus promoValidity, final boolean shortenedText) {

		bindValidity(cmsCoupon.getCouponValidShortText(), cmsCoupon.getCouponValidLongText(), promoValidity, shortenedText);
	}

	public void bindPaperItem(@NonNull final IPaperItem item, final DateRangeStatus promoValidity) {

		// Unlike bindValidity, an expired status is not hidden here and gets the current
		// background.
		if (promoValidity == DateRangeStatus.IN_FUTURE) {
			setBackgroundResource(isEnabled() ? R.drawable.valid_to_view_background_future : R.drawable.valid_to_view_background_disabled);
			setTextColor(isEnabled() ? textColor : disabledTextColor);
		} else {
			setBackgroundResource(isEnabled() ? R.drawable.valid_to_view_background : R.drawable.valid_to_view_background_disabled);
			setTextColor(isEnabled() ? textColor : disabledTextColor);
		}

		final String formattedText = item.getValidToText();
		// With null text the view keeps its previous text and visibility, so a reused view may
		// still show earlier content.
		if (formattedText != null) {
			setText(formattedText);
			setVisibility(VISIBLE);
		}
	}
}
