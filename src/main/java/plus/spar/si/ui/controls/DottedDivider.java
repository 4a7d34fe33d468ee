/*
 * Draws a horizontal or vertical row of dots along the view's top or left edge, with colour, size
 * and direction read from XML attributes. The path is built lazily in onDraw and cached. onMeasure
 * and setPadding mark it dirty when the size or padding changes, so the next draw rebuilds it.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.core.ViewUtils;

import hu.spar.mobile.R;

/**
 * View that draws a line consisting of dots.
 */
public class DottedDivider extends View
{
	//region Fields

	private Path path;
	private Paint paint;

	boolean pathDirty = true;

	private int dotSize;
	private boolean vertical;

	private int lastWidth = 0;
	private int lastHeight = 0;
	//endregion

	//region Constructors
	public DottedDivider(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initAttributes(context, attrs);
	}
	//endregion

	//region Methods
	private void initAttributes(Context context, AttributeSet attrs)
	{
		int color = Color.RED;
		// Defaults when no attribute is given: red dots 4 dp in size, laid out horizontally.
		dotSize = ViewUtils.dpToPx(4);

		if(attrs != null)
		{
			final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DottedDivider);

			color = a.getColor(R.styleable.DottedDivider_dotColor, color);
			vertical = a.getBoolean(R.styleable.DottedDivider_dottedVertical, false);
			dotSize = a.getDimensionPixelSize(R.styleable.DottedDivider_dotSize, dotSize);

			a.recycle();
		}

		path = new Path();
		paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is twice the dot size because it is centred on the line at coordinate 0; only
		// the half inside the view, one dot size thick, is visible.
		paint.setStrokeWidth(dotSize * 2);

		if(vertical)
		{
			setMinimumWidth(dotSize);
		}
		else
		{
			setMinimumHeight(dotSize);
		}
	}

	private void resetPath()
	{
		if(path != null)
		{
			path.reset();
		}

		pathDirty = true;
	}
	//endregion

	//region Overrides
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(pathDirty)
		{
			if(vertical)
			{
				int end = getHeight() - dotSize - getPaddingBottom();
				float start = dotSize + getPaddingTop();

				while(start < end)
				{
					path.moveTo(0, start);
					path.lineTo(0, start + dotSize);
					start += dotSize * 2;
				}
			}
			else
			{
				// Dots and gaps are each dotSize long, with a dotSize margin at each end. Example:
				// width 40, dotSize 4 and no padding give end 36, with dots starting at 4, 12, 20
				// and 28.
				int end = getWidth() - dotSize - getPaddingRight();
				float start = dotSize + getPaddingLeft();

				while(start < end)
				{
					path.moveTo(start, 0);
					path.lineTo(start + dotSize, 0);
					start += dotSize * 2;
				}
			}

			pathDirty = false;
		}

		canvas.drawPath(path, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int newWidth = getMeasuredWidth();
		int newHeight = getMeasuredHeight();

		// Only a real size change clears the cached dots, so repeated measure passes keep the
		// path.
		if(lastWidth != newWidth || lastHeight != newHeight)
		{
			resetPath();
		}

		lastWidth = newWidth;
		lastHeight = newHeight;
	}

	public void setColor(int color)
	{
		// The view is not invalidated here, so the new colour appears on the next draw.
		paint.setColor(color);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom)
	{
		// Padding moves the first and last dot, so the path must be rebuilt.
		resetPath();

		super.setPadding(left, top, right, bottom);
	}
	//endregion
}
