package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plus.spar.si.AppLogger;
import plus.spar.si.SparApplication;
import plus.spar.si.api.catalog.CouponBackground;
import plus.spar.si.api.catalog.CouponBackgroundData;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopType;
import plus.spar.si.ui.catalog.CatalogPromotionItem;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.recyclerview.PeekingLinearLayoutManager;
import plus.spar.si.ui.utils.AnimationsFixLinearLayoutManager;

import si.garratia.inuit.android.ui.recyclerview.GridRecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

import app.catalog2.GridDividerDecoration;
import app.info.items.AdapterRecycledPool;

public class ViewUtils
{

	/**
	 * Proxy function for scrolling to a item that has a certain {@code id}.
	 * If the view is not provided nothing is scrolled.
	 *
	 * @param adapter The {@link RecyclerViewAdapter} having the given itemId.
	 * @param view The optional {@link RecyclerView} that should have the given item scrolled to.
	 * @param itemId The item id specifying the scrolling target.
	 * @param sectionId The section id specifying the scrolling target.
	 */
	public static void scrollToItemById(
		final RecyclerViewAdapter adapter, final RecyclerView view,
		final long itemId, final long sectionId)
	{
		for (int i = 0; i < adapter.getItemCount(); i++)
		{
			// With a real section id, a promotion item must match both section and item id,
			// because the same item id can appear in more than one section. A section id of -1
			// matches on item id alone.
			if (adapter.getItem(i) instanceof CatalogPromotionItem && sectionId != -1)
			{
				CatalogPromotionItem promotionItem = (CatalogPromotionItem) adapter.getItem(i);

				if (promotionItem.getSectionId() == sectionId && adapter.getItemId(i) == itemId)
				{
					if (view != null)
					{
						final int position = i;
						// The scroll is posted so it runs after any pending layout of the
						// adapter's items. Only the first match is scrolled to.
						view.post(() -> scrollToPosition(view, position));
					}

					// We found the item.
					return;
				}
			} else if (adapter.getItemId(i) == itemId)
			{
				if (view != null)
				{
					final int position = i;
					view.post(() -> scrollToIndex(view, position));
				}

				// We found the item.
				return;
			}
		}
	}

	/**
	 * Locks the specified activity orientation, if specified so. If the
	 * activity is translucent the orientation of the activity behind it is
	 * used, otherwise portrait is used.
	 * If the options to not lock is passed the activity orientation is set to
	 * SCREEN_ORIENTATION_FULL_SENSOR.
	 *
	 * @param lock True if orientation should be locked. False
	 *     otherwise.
	 * @param activity The activity for which the requested orientation should
	 *     be modified.
	 */
	public static void setOrientationLocked(final boolean lock, final Activity activity)
	{
		if (activity == null)
		{
			return;
		}

		if (lock)
		{
			// A translucent activity takes the orientation of the activity underneath it instead
			// of forcing portrait.
			activity.setRequestedOrientation(isTranslucent(activity)
				? ActivityInfo.SCREEN_ORIENTATION_BEHIND
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else
		{
			// This is not a return to the manifest value: unlocking always allows all four sensor
			// orientations.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
	}

	/**
	 * Method to set background to view from coupon background
	 *
	 * @param view view on which to set background color
	 * @param couponBackground coupon background for which the color should be picked
	 * @param isDetailCoupon coupon used here is detail coupon
	 * @return if background was applied
	 */
	public static boolean applyCouponBackground(final View view, final CouponBackground couponBackground, final boolean isDetailCoupon)
	{
		final Integer backgroundColor = getCouponBackgroundColor(couponBackground, isDetailCoupon);
		final boolean applied = backgroundColor != null;

		if (applied)
		{
			view.setBackgroundColor(backgroundColor);
		}

		return applied;
	}

	/**
	 * Method to set a gradient background to a view, if one is found matching the coupon color
	 *
	 * @param view view on which to set background color
	 * @param couponBackgroundType coupon background for which the color should be picked
	 */
	public static void applyGradientBackground(final View view, final int couponBackgroundType)
	{
		try
		{
			int backgroundRes = couponGradientRes(couponBackgroundType);
			// Types outside 1 to 10 map to 0, and the existing background is then kept.
			if (backgroundRes != 0)
			{
				view.setBackgroundResource(backgroundRes);
			}
		} catch (Exception e)
		{
			// Failures are logged and reported but not rethrown, so binding continues without a
			// gradient.
			AppLogger.logException("Failed setting coupon background with gradient", e);
			CrashReporter.INSTANCE.recordException(e);
		}
	}

	public static void setEditTextValue(final EditText editText, final String stringValue)
	{
		// The text is cleared and then appended so the cursor ends after the new text. A null or
		// empty value leaves the field empty.
		editText.setText("");
		if (!TextUtils.isEmpty(stringValue))
		{
			editText.append(stringValue);
		}
	}

	public static void setHtmlText(final TextView textView, final String htmlText)
	{
		// Null or empty HTML leaves the previous text in place. The separator flags put single
		// line breaks between lists, list items, divs and blockquotes instead of blank lines.
		if (!TextUtils.isEmpty(htmlText))
		{
			textView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
				| Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
		}
	}

	public static void loadScaledImage(final NetworkImageView networkImageView, final String imageUrl)
	{
		// fit images to screen, but limit their height when talking about tablets
		if (DeviceUtils.isTablet())
		{
			networkImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			networkImageView.setMaxHeight(networkImageView.getResources().getDimensionPixelSize(R.dimen.news_details_image_max_height));
		} else
		{
			// Phones crop to fill the view. Tablets fit the whole image and cap its height
			// instead.
			networkImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		networkImageView.load(imageUrl);
	}

	public static View showOrInflate(final boolean show, final View view, final ViewStub viewStub, @DrawableRes final int imageRes)
	{
		final View resultView;
		if (view != null)
		{
			setVisibleOrGone(show, view);
			resultView = view;
		} else
		{
			if (show && viewStub != null)
			{
				// A ViewStub can be inflated only once. Callers must keep the returned view and
				// pass it back as view on later calls. The stub's layout root must be an
				// ImageView.
				final View inflated = viewStub.inflate();
				((ImageView) inflated).setImageDrawable(getCompatDrawable(inflated.getContext(), imageRes));

				resultView = inflated;
			} else
			{
				// When nothing exists yet and nothing should be shown, this stays null and nothing
				// is inflated.
				resultView = view;
			}
		}

		return resultView;
	}

	/**
	 * Tints the background and progress layers of the progress bar; the background
	 * layer is made partly transparent.
	 *
	 * @param progressBar progress bar to tint
	 * @param color       tint color
	 */
	public static void tintProgressBar(final ProgressBar progressBar, @ColorInt int color)
	{
		final Drawable drawable = progressBar.getProgressDrawable();
		if (drawable instanceof LayerDrawable)
		{
			final LayerDrawable layerDrawable = (LayerDrawable) drawable;

			final Drawable bgDrawable = layerDrawable.getDrawable(0);
			final Drawable progressDrawable = layerDrawable.getDrawable(1);
			// Layer 0 is treated as the background and layer 1 as the progress, so the drawable
			// must have at least two layers. SRC_IN keeps each layer's shape and replaces its
			// colour.
			bgDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_IN));
			progressDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_IN));
			// 76 of 255 leaves the background at about 30% opacity.
			bgDrawable.setAlpha(76);
		}
	}

	public static void setStrikeThrough(final TextView textView, boolean isStriked)
	{
		if (isStriked)
		{
			textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else
		{
			textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * For given {@link TextView} sets the text and makes it visible if it's not empty,
	 * or else hidden it. This is a readabiliy helper.
	 *
	 * @param textView {@link TextView} to be set.
	 * @param text     String to set to the {@link TextView}.
	 */
	public static void setTextOrHide(final TextView textView, final String text)
	{
		// Empty text hides the view but keeps its previous text.
		if (TextUtils.isEmpty(text))
		{
			setVisibleOrGone(false, textView);
		} else
		{
			setVisibleOrGone(true, textView);
			textView.setText(text);
		}
	}

	/**
	 * Sets the bottom margin only, other margins will not be changed
	 *
	 * @param view     View to modify
	 * @param bMargins Bottom margin value in px
	 */
	public static void setBottomMargin(final View view, final int bMargins)
	{
		// The layout params must be MarginLayoutParams, otherwise this cast throws.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		int lMargin = params.leftMargin;
		int tMargin = params.topMargin;
		int rMargin = params.rightMargin;

		setMargins(view, lMargin, tMargin, rMargin, bMargins);
	}

	public static void setHeight(final View view, final int height)
	{
		final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
	}

	public static void setHeightWrapOrFill(final View view, final boolean fill)
	{
		final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Width is forced to MATCH_PARENT in both cases, not just the height.
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

		view.setLayoutParams(layoutParams);
	}

	/**
	 * Sets the margins, other values will not be changed
	 *
	 * @param view  View to modify
	 * @param left  Left Margin in PX
	 * @param top   Top Margin in PX
	 * @param right Right Margin in PX
	 * @param btm   Bottom Margin in PX
	 */

	public static void setMargins(final View view, final int left, final int top, final int right, final int btm)
	{
		ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		lParams.setMargins(left, top, right, btm);
		view.setLayoutParams(lParams);
	}

	/**
	 * Sets the margins, bottom and top will stay the same, other values will not be changed
	 *
	 * @param view        View to modify
	 * @param leftMargin  Left Margin in PX
	 * @param rightMargin Right Margin in PX
	 */
	public static void setHorizontalMargins(final View view, final int leftMargin, final int rightMargin)
	{
		final ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// Top and bottom are re-read from the current params so only the horizontal margins
		// change.
		setMargins(view, leftMargin, lParams.topMargin, rightMargin, lParams.bottomMargin);
	}

	/**
	 * Calling it instead of View.setVisibillity changes the visibility only if necessary.
	 *
	 * @param isVisible If it's visible or not.
	 * @param views     Views to change the visibillity of.
	 */
	public static void setVisibleOrGone(final boolean isVisible, final View... views)
	{
		for (View view : views)
		{
			if (isVisible)
			{
				// The call is skipped when the state already matches, to avoid a redundant
				// visibility change. Every view in the array must be non-null.
				if (view.getVisibility() != View.VISIBLE)
				{
					view.setVisibility(View.VISIBLE);
				}
			} else
			{
				if (view.getVisibility() != View.GONE)
				{
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Lets a list take part in nested scrolling (e.g. with the app bar) only while it is shown.
	 */
	public static void setScrollEnabled(final boolean enabled, final View view)
	{
		view.setNestedScrollingEnabled(enabled);
	}

	/**
	 * Calling it instead of View.setVisibillity changes the visibility only if necessary.
	 *
	 * @param isVisible If it's visible or not.
	 * @param views     Views to change the visibillity of.
	 */
	public static void setVisibleOrInvisible(final boolean isVisible, final View... views)
	{
		for (View view : views)
		{
			if (isVisible)
			{
				// The call is skipped when the state already matches. Invisible views still take
				// up layout space, unlike gone ones.
				if (view.getVisibility() != View.VISIBLE)
				{
					view.setVisibility(View.VISIBLE);
				}
			} else
			{
				if (view.getVisibility() != View.INVISIBLE)
				{
					view.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Sets up a {@link RecyclerViewAdapter} that emulates a ListView.
	 *
	 * @param context      Context for the layout manager.
	 * @param recyclerView Recycler view to setup.
	 * @return {@link RecyclerViewAdapter}
	 */
	public static RecyclerViewAdapter setupLinearList(final Context context, final RecyclerView recyclerView)
	{
		LinearLayoutManager layoutManager = new AnimationsFixLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		RecyclerViewAdapter adapter = new RecyclerViewAdapter();
		// Ids are not stable, so items are compared by position during change animations.
		adapter.setHasStableIds(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		return adapter;
	}

	public static GridRecyclerViewAdapter setupGridList(final RecyclerView recyclerView, final Context context)
	{
		final int columnCount = context.getResources().getInteger(R.integer.catalog_column_count);
		GridRecyclerViewAdapter adapter = ViewUtils.setupGrid(context, recyclerView, columnCount);

		// The cast depends on setupGrid having just installed a GridLayoutManager.
		GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		Drawable divider = new ColorDrawable(ContextCompat.getColor(context, R.color.catalog_divider));
		recyclerView.addItemDecoration(new GridDividerDecoration(layoutManager, divider));

		// The pool holds five rows' worth of views. For example, 2 columns keep 10 views.
		recyclerView.setRecycledViewPool(new AdapterRecycledPool(adapter, 5 * columnCount));

		return adapter;
	}

	public static GridRecyclerViewAdapter setupGrid(final Context context, final RecyclerView recyclerView, final int columnSpan)
	{
		GridLayoutManager layoutManager = new GridLayoutManager(context, columnSpan);
		GridRecyclerViewAdapter adapter = new GridRecyclerViewAdapter(layoutManager, columnSpan);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		return adapter;
	}

	/**
	 * Create recycler view in vertical {@link LinearLayoutManager list}.
	 *
	 * @param context      Context for list.
	 * @param recyclerView list to be setup.
	 * @return newly set-up {@link RecyclerViewAdapter}.
	 */
	public static RecyclerViewAdapter setupVerticalList(final Context context,
														final RecyclerView recyclerView)
	{
		return setupListFull(context, recyclerView, false, LinearLayoutManager.VERTICAL,
			null, null);
	}

	/**
	 * Create recycler view in specified {@link LinearLayoutManager orientation list}.
	 *
	 * @param context      Context for list.
	 * @param recyclerView list to be setup.
	 * @param orientation  specified orientation
	 * @return newly set-up {@link RecyclerViewAdapter}.
	 */
	public static RecyclerViewAdapter setupList(final Context context,
												final RecyclerView recyclerView,
												final int orientation)
	{
		return setupListFull(context, recyclerView, false, orientation,
			null, null);
	}

	/**
	 * Create recycler view in specified {@link LinearLayoutManager orientation list}.
	 *
	 * @param context      Context for list.
	 * @param recyclerView list to be setup.
	 * @param orientation  specified orientation
	 * @param pool         recycled view pool that should be used if set
	 * @return newly set-up {@link RecyclerViewAdapter}.
	 */
	public static RecyclerViewAdapter setupListWithPool(final Context context,
														final RecyclerView recyclerView,
														final int orientation,
														final RecyclerView.RecycledViewPool pool)
	{
		return setupListFull(context, recyclerView, false, orientation,
			null, pool);
	}

	/**
	 * Create recycler view with adapter in full customizeable way.
	 *
	 * Even more specified version of setupListWithAdapter().
	 *
	 * @param context            Context for list.
	 * @param recyclerView       list to be setup.
	 * @param hasStableIds       specify if adapter will have stable ids
	 * @param orientation        specified orientation
	 * @param recyclerViewAdapter null or adapter that will be applied
	 * @param recycledViewPool    recycled view pool that should be used if set
	 * @return newly set-up {@link RecyclerViewAdapter}.
	 */
	public static RecyclerViewAdapter setupListFull(final Context context, final RecyclerView recyclerView,
													final boolean hasStableIds, final int orientation,
													final RecyclerViewAdapter recyclerViewAdapter,
													final RecyclerView.RecycledViewPool recycledViewPool)
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, orientation, false);
		RecyclerViewAdapter adapter = recyclerViewAdapter == null ? new RecyclerViewAdapter() : recyclerViewAdapter;
		adapter.setHasStableIds(hasStableIds);
		if (recycledViewPool != null)
		{
			recyclerView.setRecycledViewPool(recycledViewPool);
			// With a shared pool, children detached with this list go back into the pool for other
			// lists to reuse.
			layoutManager.setRecycleChildrenOnDetach(true);
		}
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		return adapter;
	}

	public static RecyclerViewAdapter setupListWithAdapter(final Context context,
														   final RecyclerView recyclerView,
														   final boolean hasStableIds, final RecyclerViewAdapter recyclerViewAdapter)
	{
		return setupListFull(context, recyclerView, hasStableIds, RecyclerView.VERTICAL,
			recyclerViewAdapter, null);
	}

	public static RecyclerViewAdapter setupPeekingList(final Context context, final RecyclerView recyclerView, final int orientation,
													   final int availableSpace, final float offsetMultiplier, final RecyclerView.RecycledViewPool recycledViewPool)
	{
		LinearLayoutManager layoutManager = new PeekingLinearLayoutManager(context, orientation, false, availableSpace, offsetMultiplier);
		RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter();
		recyclerViewAdapter.setHasStableIds(false);
		if (recycledViewPool != null)
		{
			recyclerView.setRecycledViewPool(recycledViewPool);
			layoutManager.setRecycleChildrenOnDetach(true);
		}
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(recyclerViewAdapter);
		return recyclerViewAdapter;
	}

	public static GridAdapter setupStaggeredGrid(final RecyclerView recyclerView, final int columnCount)
	{
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
		GridAdapter adapter = new GridAdapter(columnCount);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The pool holds five rows' worth of views. For example, 3 columns keep 15 views.
		recyclerView.setRecycledViewPool(new AdapterRecycledPool(adapter, columnCount * 5));
		return adapter;
	}

	@Nullable
	private static String applyAlphaToHex(String hex, final float alpha)
	{
		if (!TextUtils.isEmpty(hex))
		{
			// Worked example: alpha 0.5 rounds 127.5 to 128, which is "80" in hex, so "#FF0000"
			// becomes "#80FF0000". Alpha 1.0 gives "ff", which is fully opaque.
			String alphaInHex = Long.toHexString(Math.round(alpha * 255));

			if (alphaInHex.length() == 1)
			{
				alphaInHex = "0" + alphaInHex;
			}

			// Only the "#" prefix is rewritten, so a string without "#" comes back unchanged. The
			// result has the #AARRGGBB form that Color.parseColor accepts only when the input was
			// #RRGGBB.
			hex = hex.replace("#", "#" + alphaInHex);
		}

		return hex;
	}

	public static void styleSwipeRefresh(final Context context, final SwipeRefreshLayout swipeRefreshLayout)
	{
		swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context,
			R.color.theme_accent));

		// Adding Toolbar height to start offset
		swipeRefreshLayout.setProgressViewOffset(
			false,
			swipeRefreshLayout.getProgressViewStartOffset() + context.getResources().getDimensionPixelSize(R.dimen.swipe_refresh_toolbar_offset),
			swipeRefreshLayout.getProgressViewEndOffset()
		);
	}

	private static void cancelAnimator(final Animator animator)
	{
		if (animator != null)
		{
			animator.cancel();
			// Listeners are removed after cancel, so they are still notified once of the cancel.
			animator.removeAllListeners();
			if (animator instanceof ValueAnimator)
			{
				((ValueAnimator) animator).removeAllUpdateListeners();
			}
		}
	}

	public static void showCouponToast(final Context context, final boolean isLongDuration)
	{
		final View toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_coupon, null);
		final SparTextView toastText = toastLayout.findViewById(R.id.toast_text);
		toastText.setText(context.getString(R.string.activate_coupon_not_yet_available_error));

		final Toast toast = new Toast(context);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setView(toastLayout);
		toast.show();
	}

	/**
	 * Cancels animations and removes all listeners from {@link Animator Animators} within given
	 * {@link AnimatorSet}. Will check if given Animators instances are {@link ValueAnimator ValueAnimators}
	 * and will remove their update listeners.
	 *
	 * @param animatorSet to be cancelled.
	 */
	public static void cancelAnimatorSet(final AnimatorSet animatorSet)
	{
		if (animatorSet != null)
		{
			// The set is cancelled before its listeners are removed, so those listeners still
			// receive the cancel and end callbacks.
			animatorSet.cancel();
			animatorSet.removeAllListeners();

			final ArrayList<Animator> animators = animatorSet.getChildAnimations();

			for (final Animator animator : animators)
			{
				// Child animators get their own listeners stripped because clearing the set's
				// listeners does not touch them.
				cancelAnimator(animator);
			}
		}
	}

	private static Paint grayscalePaint;

	/**
	 * Set grayscale effect to the view by drawing it into a hardware layer with a desaturating paint.
	 *
	 * @param view      Target view whose paint should be altered.
	 * @param grayscale Flag whether to turn on/off the grayscale.
	 */
	public static void setGrayscale(final View view, final boolean grayscale)
	{
		if (grayscale)
		{
			// One desaturating paint is created lazily and shared by every view set to grayscale.
			if (grayscalePaint == null)
			{
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				grayscalePaint = new Paint();
				grayscalePaint.setColorFilter(new ColorMatrixColorFilter(cm));
			}

			// The hardware layer is composited through the paint, so its saturation-0 colour
			// filter greys the whole view, children included.
			view.setLayerType(View.LAYER_TYPE_HARDWARE, grayscalePaint);
		} else
		{
			// Dropping the layer also drops the paint, which restores the original colours.
			view.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}

	/**
	 * Converts px to dp. Will use the application context to access display matrix
	 *
	 * @param px number of px values to be converted to dp
	 * @return number of dp values
	 */
	public static int pxToDp(final int px)
	{
		Context context = SparApplication.getInstance();
		if (context == null)
		{
			return px;
		}
		float density = context.getResources().getDisplayMetrics().density;
		// The result is truncated. For example, 110 px at density 2.75 gives 40 dp. Without an
		// application instance the input comes back unchanged.
		return (int) (px / density);
	}

	/**
	 * Method to set text color or a default one
	 *
	 * @param textView     TextView which to set text color
	 * @param isTextWhite  if text should be set to white
	 * @param defaultColor default color resource
	 */
	public static void setTextColorOrDefault(final TextView textView, final boolean isTextWhite, @ColorRes final int defaultColor)
	{
		textView.setTextColor(ContextCompat.getColor(textView.getContext(),
			isTextWhite ? R.color.spar_white : defaultColor));
	}

	/**
	 * Adds touch and scroll listeners to be able to recognize when user is:
	 * <ol>
	 * <li>Scrolling the {@link RecyclerView}</li>
	 * <li>Touching the {@link RecyclerView}</li>
	 * </ol>
	 *
	 * @param recyclerView {@link RecyclerView} receiving listeners.
	 */
	public static void addTouchAndScrollListener(final RecyclerView recyclerView)
	{
		if (recyclerView != null)
		{
			final ScrollStopListener listener = new ScrollStopListener();
			recyclerView.addOnItemTouchListener(listener);
			recyclerView.addOnScrollListener(listener);
		}
	}

	public static void clearKeepScreenOn(final Window window)
	{
		if (window == null)
		{
			return;
		}

		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final WindowManager.LayoutParams layoutParams = window.getAttributes();
		// BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting.
		layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		window.setAttributes(layoutParams);
	}

	/**
	 * Parses the given html into a spanned; null or empty source gives an empty result.
	 *
	 * @param source raw html
	 * @return formatted spanned
	 */
	public static Spanned toSpanned(String source)
	{
		return Html.fromHtml(TextUtils.isEmpty(source) ? "" : source, Html.FROM_HTML_MODE_LEGACY);
	}

	public static void keepScreenOn(final Window window)
	{
		if (window == null)
		{
			return;
		}

		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final WindowManager.LayoutParams layoutParams = window.getAttributes();
		// 1F is maximum window brightness. clearKeepScreenOn undoes both this and the keep-on
		// flag.
		layoutParams.screenBrightness = 1F;
		window.setAttributes(layoutParams);
	}

	public static List<SparEditText> listOf(final SparEditText... editTexts)
	{
		return Arrays.asList(editTexts);
	}

	/**
	 * Converts drawable of any type into bitmap
	 *
	 * @param resources to access drawable
	 * @param drawable  resource to be converted in bitmap.
	 * @return {@link Bitmap} or null.
	 */
	public static @Nullable Bitmap drawableToBitmap(final Resources resources, @DrawableRes final int drawable)
	{
		final Bitmap bmp;

		try
		{
			final Drawable icon = ResourcesCompat.getDrawable(resources, drawable, null);
			// The bitmap uses the drawable's intrinsic size. Only OutOfMemoryError is caught here,
			// and it yields null.
			bmp = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config
				.ARGB_8888);

			final Canvas canvas = new Canvas(bmp);
			icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			icon.draw(canvas);
		} catch (OutOfMemoryError e)
		{
			//Make sure it doesn't explode on device
			AppLogger.logDebugException("OutOfMemoryError when getting bitmap from VectorDrawable", e);
			return null;
		}
		return bmp;
	}


	/**
	 * Method that creates AnimationDrawable from array of Drawables.
	 *
	 * @param drawables array of drawables
	 * @param enter     enter animation duration
	 * @param exit      exit duration
	 * @param oneShot   do not reapeat
	 * @return {@link AnimationDrawable}, that has started playing.
	 */
	public static AnimationDrawable createFrameAnimation(final Drawable[] drawables,
														 final int enter, final int exit,
														 final boolean oneShot)
	{
		// A null or empty array yields null, not an empty animation.
		if (drawables != null && drawables.length > 0)
		{
			final AnimationDrawable animationDrawable = new AnimationDrawable();
			for (Drawable frame : drawables)
			{
				animationDrawable.addFrame(frame, 0);
			}
			animationDrawable.setOneShot(oneShot);
			animationDrawable.setEnterFadeDuration(enter);
			animationDrawable.setExitFadeDuration(exit);

			// The animation is already running when it is returned.
			animationDrawable.start();

			return animationDrawable;
		}
		return null;
	}

	/**
	 * Draws {@link android.view.View} into {@link Bitmap} of specified dimensions.
	 *
	 * @param view   view to draw.
	 * @param width  desired width of the newly created bitmap.
	 * @param height desired height of the newly created bitmap.
	 * @return a {@link Bitmap} instance.
	 */
	public static Bitmap viewToBitmap(final View view, final int width, final int height)
	{
		// The view is drawn at its current layout. It is not measured or laid out to the requested
		// size.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}

	public static Integer getCouponBackgroundColor(CouponBackground couponBackground, boolean isDetailCoupon)
	{
		CouponBackgroundData backgroundData = null;

		if (couponBackground != null)
		{
			backgroundData = isDetailCoupon ? couponBackground.getDetailBackground() : couponBackground.getPreviewBackground();
		}

		if (backgroundData != null)
		{
			try
			{
				// A missing opacity counts as 1.0, so the colour is fully opaque. A null or
				// unparsable colour string returns null through parseColorOrNull rather than
				// throwing.
				return parseColorOrNull(applyAlphaToHex(backgroundData.getColor(), backgroundData.getOpacity() != null ? backgroundData.getOpacity().floatValue() : 1.0F));
			} catch (Exception ex)
			{
				AppLogger.logException("getBackgroundColor error: ", ex);
			}
		}

		return null;
	}

	/**
	 * Finds {@code maxAmountOfShops} nearest shops to the given {@code userLocation}.
	 *
	 * @param shops                  List of shops where to search.
	 * @param userLocation           current user location.
	 * @param patterns               list of allowed shop types.
	 * @param maximumDistanceMetres  shops located farther than this distance won't appear in results. Set null to ignore.
	 * @param onlyOpenShops          if <code>true</code> closed shops wont be included in results
	 * @param maxAmountOfShops       max number of shops this function can return.
	 * @return                       list of shops sorted by distance in ascending order.
	 */
	public static List<Shop> findNearestShops(
		List<Shop> shops,
		final @Nullable Location userLocation,
		final List<ShopType> patterns,
		final @Nullable Long maximumDistanceMetres,
		final boolean onlyOpenShops,
		final int maxAmountOfShops)
	{
		// A missing location gives null, not an empty list, so callers must tell the two apart.
		if (userLocation == null)
		{
			return null;
		}

		float closestDistance;
		List<Shop> matchedShops;
		Shop closestShop;

		// This is normal brute-force algorithm which finds min value X times in a loop.
		// Have in mind that this is pretty slow algorithm ~O(n^2).
		matchedShops = new ArrayList<>();
		// Each pass picks the nearest shop not yet chosen, so the list comes out sorted by
		// ascending distance. If fewer shops match than maxAmountOfShops, the result is shorter.
		// Zero or a negative limit gives an empty list.
		for (int index = 0; index < maxAmountOfShops; ++index)
		{
			closestDistance = Float.MAX_VALUE;
			closestShop = null;

			for (final Shop currentShop : shops)
			{
				if (!patterns.contains(currentShop.getType()) ||
					(onlyOpenShops && !currentShop.isOpen()))
				{
					continue;
				}

				try
				{
					final float distance = currentShop.getLocation().getGeo()
						.getDistance(userLocation.getLatitude(), userLocation.getLongitude());

					// The strict comparison keeps the first shop seen when two are equally
					// distant. The contains check relies on Shop equality, so equal entries are
					// returned only once.
					if (!matchedShops.contains(currentShop) &&
						distance < closestDistance &&
						(maximumDistanceMetres == null || distance <= maximumDistanceMetres))
					{
						closestDistance = distance;
						closestShop = currentShop;
					}
				} catch (Exception ignore)
				{
					// Shops whose distance can't be computed are skipped.
				}
			}

			if (closestShop != null)
			{
				matchedShops.add(closestShop);
			}
		}

		return matchedShops;
	}

	public static int couponColorRes(int couponBackgroundType)
	{
		int resource;

		switch (couponBackgroundType)
		{
			case 1:
				resource = R.color.coupon_background_gray;
				break;
			case 2:
				resource = R.color.coupon_background_purple;
				break;
			case 3:
				resource = R.color.coupon_background_gray_purple;
				break;
			case 4:
				resource = R.color.coupon_background_blue;
				break;
			case 5:
				resource = R.color.coupon_background_light_blue;
				break;
			case 6:
				resource = R.color.coupon_background_light_orange;
				break;
			case 7:
				resource = R.color.coupon_background_yellow;
				break;
			case 8:
				resource = R.color.coupon_background_orange;
				break;
			case 9:
				resource = R.color.coupon_background_red;
				break;
			case 10:
				resource = R.color.coupon_background_green;
				break;
			// Any type outside 1 to 10 falls back to white.
			default:
				resource = R.color.spar_white;
		}

		return resource;
	}

	public static int couponGradientRes(int couponBackgroundType)
	{
		int resource;

		switch (couponBackgroundType)
		{
			case 1:
				resource = R.drawable.coupon_background_gradient_gray;
				break;
			case 2:
				resource = R.drawable.coupon_background_gradient_purple;
				break;
			case 3:
				resource = R.drawable.coupon_background_gradient_gray_purple;
				break;
			case 4:
				resource = R.drawable.coupon_background_gradient_blue;
				break;
			case 5:
				resource = R.drawable.coupon_background_gradient_light_blue;
				break;
			case 6:
				resource = R.drawable.coupon_background_gradient_light_orange;
				break;
			case 7:
				resource = R.drawable.coupon_background_gradient_yellow;
				break;
			case 8:
				resource = R.drawable.coupon_background_gradient_orange;
				break;
			case 9:
				resource = R.drawable.coupon_background_gradient_red;
				break;
			case 10:
				resource = R.drawable.coupon_background_gradient_green;
				break;
			default:
				// 0 means no gradient, and applyGradientBackground then skips setting a
				// background.
				resource = 0;
		}

		return resource;
	}

	public static Drawable getCompatDrawable(@Nullable final Context context, @DrawableRes final int drawableRes)
	{
		// A null context returns null instead of throwing.
		return context != null ? AppCompatResources.getDrawable(context, drawableRes) : null;
	}

	/**
	 * Packs four values of ARGB into one int.
	 *
	 * @param alpha {@link Color Color's} alpha value.
	 * @param red   {@link Color Color's} red value.
	 * @param green {@link Color Color's} green value.
	 * @param blue  {@link Color Color's} blue value.
	 * @return int
	 */
	public static int argb(final int alpha, final int red, final int green, final int blue)
	{
		// Each component is masked to its low 8 bits, so out-of-range values wrap rather than
		// spill into neighbours. For example, argb(255, 0x12, 0x34, 0x56) gives 0xFF123456, and a
		// red of 256 contributes 0.
		return (alpha << 24) & 0xFF000000 |
			(red << 16) & 0x00FF0000 |
			(green << 8) & 0x0000FF00 |
			blue & 0x000000FF;
	}

	/**
	 * Safe version of {@link Color#parseColor(String)}.
	 *
	 * @param color String containing color in HEX.
	 * @return {@link Color Color's} int value.
	 */
	public static Integer parseColorOrNull(final String color)
	{
		if (color != null)
		{
			try
			{
				// A malformed colour string gives null instead of an IllegalArgumentException.
				return Color.parseColor(color);
			} catch (IllegalArgumentException iaex)
			{
				iaex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the status bar height.
	 *
	 * @param activity given activity that is needed to fetch the identifier resource from.
	 * @return height of status bar in this activity in pixels
	 */
	public static int getStatusBarHeight(final Activity activity)
	{
		int result = 0;
		// This looks up the platform's own dimension by name, and the result is 0 when it is
		// absent.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	/**
	 * Inflate layout without adding it to a parent.
	 *
	 * @param context              of the parent.
	 * @param layoutResource       layout to inflate.
	 * @return inflated layout of specified type.
	 */
	public static View inflateLayout(final Context context, @LayoutRes final int layoutResource)
	{
		// With no root, layout params declared on the layout's root element are not applied.
		return LayoutInflater.from(context).inflate(layoutResource, null, false);
	}

	/**
	 * Inflate layout without adding it to a parent.
	 *
	 * @param parentViewGroup      on which this layout will be attached as a child.
	 * @param layoutResource       layout to inflate.
	 * @return inflated layout of specified type.
	 */
	public static View inflateChild(final ViewGroup parentViewGroup, @LayoutRes final int layoutResource)
	{
		return inflateChildWithAttach(parentViewGroup, layoutResource, false);
	}

	/**
	 * Inflate layout.
	 *
	 * @param parentViewGroup on which this layout will be attached as a child.
	 * @param attachToRoot    if the inflated layout should be attached to the root.
	 * @param layoutResource  layout to inflate.
	 * @return inflated layout of specified type.
	 */
	public static View inflateChildWithAttach(final ViewGroup parentViewGroup, @LayoutRes final int layoutResource,
											  final boolean attachToRoot)
	{
		// The parent supplies the layout params even when attachToRoot is false and the view is
		// not added.
		return LayoutInflater.from(parentViewGroup.getContext()).inflate(layoutResource, parentViewGroup, attachToRoot);
	}

	/**
	 * Checks whether the specified activity is translucent.
	 *
	 * @param activity The activity for which the translucency is checked.
	 * @return True whether specified activity is translucent. False otherwise.
	 */
	public static boolean isTranslucent(final Activity activity)
	{
		boolean isTranslucent = false;
		final TypedArray array =
			activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
		if (array != null)
		{
			if (array.length() > 0)
			{
				isTranslucent = array.getBoolean(0, false);
			}
			// The TypedArray is recycled on every non-null path after its value has been read.
			array.recycle();
		}

		return isTranslucent;
	}

	private static void scrollToPosition(final RecyclerView recyclerView, final int index)
	{
		if (recyclerView != null)
		{
			final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager != null)
			{
				layoutManager.scrollToPosition(index);
			}
		}
	}

	private static void scrollToIndex(final RecyclerView recyclerView, final int index)
	{
		if (recyclerView != null)
		{
			final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager != null)
			{
				layoutManager.scrollToPosition(index);
			}
		}
	}

	/**
	 * Convenience method for firing onBackPressed on back button click, if the
	 * fragment is still added
	 *
	 * @param fragment Fragment should be specified
	 * @param activity Activity can be fetched from fragment, if it is not given
	 */
	public static void pressBack(final Fragment fragment, Activity activity)
	{
		if (fragment == null)
		{
			return;
		}

		if (activity == null)
		{
			final Context context = fragment.getContext();
			// The fragment's context serves as the activity only when no activity was passed and
			// the context is one.
			if (context != null && context instanceof Activity)
			{
				activity = (Activity) context;
			}
		}

		// Back is pressed only while the fragment is still added, so late clicks after removal do
		// nothing.
		if (activity != null && fragment.isAdded())
		{
			activity.onBackPressed();
		}
	}

	/**
	 * Converts dp into pixels. Will use the application context to access display matrix
	 *
	 * @param px number of dp values to be converted to px
	 * @return number of px values
	 */
	public static int dpToPx(final int dp)
	{
		final Context context = SparApplication.getInstance();
		if (context == null)
		{
			return dp;
		}
		// The result is truncated toward zero. For example, 16 dp at density 2.0 gives 32 px, and
		// at 1.5 gives 24 px. Without an application instance the input comes back unchanged.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
			context.getResources().getDisplayMetrics());
	}

}
