package plus.spar.si.ui.controls;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * {@link ViewPager} whose height is derived from its width by a ratio,
 * limited by an optional max height.
 */
public class RatioViewPager extends ViewPager {

	/**
	 * The width to height ratio of this view.
	 */
	private float ratio;

	/**
	 * The max possible height of items.
	 */
	private int maxHeight;

	public RatioViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);

		// Item height based on the item width by the defined ratio.
		width = (int) (width / ratio);

		// Width 1080 and ratio 1.5 give a height of 720. With maxHeight 600 the height becomes
		// 600. A maxHeight of 0 or below means no limit.
		int finalHeight;

		if (maxHeight > 0 && width > maxHeight) {
			//Calculated view item height larger than view max height, it needs to be restricted to max.
			finalHeight = maxHeight;
		} else {
			//Calculated view item height is valid within max height range, apply.
			finalHeight = width;
		}

		// EXACTLY forces this height, so the incoming height spec and the children's own heights
		// are ignored.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
	}

	/**
	 * Sets the max height (in pixels) of this {@link RatioViewPager}.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
