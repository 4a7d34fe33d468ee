/*
 * Frame layout that caps its size at optional maximum width and height and, when a ratio is set,
 * forces width divided by height to that ratio. onMeasure shrinks the incoming specs and passes
 * them on as exact sizes only when they changed. Limits and ratio come from XML attributes or the
 * setters, and zero means unset.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import hu.spar.mobile.R;

/**
 * Layout that limits its size to a maximum width and height and can keep a width to height ratio.
 */
public class MaxFrameLayout extends FrameLayout
{
	//region Fields
	private int maxWidth;
	private int maxHeight;
	private float ratio;
	//endregion

	//region Constructor
	public MaxFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		readAttributes(context, attrs);
	}
	//endregion

	//region Methods
	private void readAttributes(Context context, AttributeSet attrs)
	{
		if(attrs != null)
		{
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaxFrameLayout, 0, 0);

			try
			{
				maxWidth = a.getDimensionPixelOffset(R.styleable.MaxFrameLayout_frameMaxWidth, 0);
				maxHeight = a.getDimensionPixelOffset(R.styleable.MaxFrameLayout_frameMaxHeight, 0);
				ratio = a.getFloat(R.styleable.MaxFrameLayout_frameRatio, 0);
			}
			finally
			{
				a.recycle();
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// When both maxima and a ratio are set, the larger maximum is lowered to fit the ratio,
		// and the result is written back to the fields. Example: max 400x200 with ratio 1.5 gives
		// 2 > 1.5, so maxWidth becomes 300.
		if(ratio > 0 && maxWidth > 0 && maxHeight > 0)
		{
			float viewRatio = (float) maxWidth / maxHeight;
			if(viewRatio > ratio)
			{
				// We'll be height limited
				maxWidth = (int) (maxHeight * ratio);
			}
			else
			{
				// We'll be width limited
				maxHeight = (int) (maxWidth / ratio);
			}
		}

		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		if(maxWidth > 0 && width > maxWidth)
		{
			width = maxWidth;
		}

		if(maxHeight > 0 && height > maxHeight)
		{
			height = maxHeight;
		}

		if(ratio > 0)
		{
			int ratioHeight = (int) (width / ratio);
			int ratioWidth = (int) (height * ratio);
			// The height taken from the width is preferred when it fits. Example: width 300,
			// height 500 and ratio 1.5 give ratioHeight 200, so the height becomes 200. Otherwise
			// the width is taken from the height.
			if(ratioHeight != 0 && ratioHeight <= height)
			{
				height = ratioHeight;
			}
			else if(ratioWidth != 0)
			{
				width = ratioWidth;
			}
		}

		// A size that did not change keeps the parent's original spec mode, such as AT_MOST.
		if(width != View.MeasureSpec.getSize(widthMeasureSpec))
		{
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		}

		if(height != View.MeasureSpec.getSize(heightMeasureSpec))
		{
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMaxHeight(int maxHeight)
	{
		this.maxHeight = maxHeight;
	}

	public void setMaxWidth(int maxWidth)
	{
		this.maxWidth = maxWidth;
	}

	public void setRatio(float ratio)
	{
		this.ratio = ratio;
	}
	//endregion
}
