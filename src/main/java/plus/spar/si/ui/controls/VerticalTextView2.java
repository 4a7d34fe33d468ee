/*
 * Draws its text along a straight path in one of four directions and measures itself to the text's
 * bounding box, swapping width and height for the two vertical directions. onMeasure fills
 * textBounds, which both sizing and onDraw then read, so drawing relies on a prior measure of the
 * current text. The direction comes from the textDirectionMode attribute or setDirection, and
 * defaults to top-to-bottom.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import hu.spar.mobile.R;

public class VerticalTextView2 extends SparTextView {

	public static final int DIRECTION_TOP_BOTTOM = 0;
	public static final int DIRECTION_BOTTOM_TOP = 1;
	public static final int DIRECTION_LEFT_RIGHT = 2;
	public static final int DIRECTION_RIGHT_LEFT = 3;

	private int direction;
	/**
	 * Reused bounding box of the text in pixels, refreshed on every measure.
	 */
	Rect textBounds = new Rect();

	public VerticalTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView2);
		direction = a.getInt(R.styleable.VerticalTextView2_textDirectionMode, DIRECTION_TOP_BOTTOM);
		a.recycle();

		// Forces a new measure and draw so the direction read from the attributes takes effect.
		requestLayout();
		invalidate();
	}

	/**
	 * Returns the exact size when forced; otherwise the text width plus side padding, capped by
	 * the spec size under AT_MOST.
	 */
	private int measureWidth(final int maxWidth) {

		final int specMode = MeasureSpec.getMode(maxWidth);
		final int specSize = MeasureSpec.getSize(maxWidth);
		int size;
		if (specMode == MeasureSpec.EXACTLY) {
			size = specSize;
		} else {
			size = textBounds.width() + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				size = Math.min(size, specSize);
			}
		}

		return size;
	}

	private int measureHeight(final int maxHeight) {

		final int specMode = MeasureSpec.getMode(maxHeight);
		final int specSize = MeasureSpec.getSize(maxHeight);

		int size;
		if (specMode == MeasureSpec.EXACTLY) {
			size = specSize;
		} else {
			size = textBounds.height() + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				size = Math.min(size, specSize);
			}
		}

		return size;
	}

	/**
	 * Does not call super.onDraw, so the normal TextView rendering is skipped and only the path
	 * text appears, in the current text colour.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.save();

		Path textPath = new Path();

		if (direction == DIRECTION_TOP_BOTTOM) {

			// The path is centred in the view, and >> 1 halves each sum. With width 40, height 200
			// and text bounds 150 by 20, the line runs at x 10 from y 25 down to y 175.
			int x1 = (getWidth() - textBounds.height()) >> 1;
			int y1 = (getHeight() - textBounds.width()) >> 1;
			int x2 = (getWidth() - textBounds.height()) >> 1;
			int y2 = (getHeight() + textBounds.width()) >> 1;

			textPath.moveTo(x1, y1);
			textPath.lineTo(x2, y2);

		} else if (direction == DIRECTION_BOTTOM_TOP) {

			int x1 = (getWidth() + textBounds.height()) >> 1;
			int y1 = (getHeight() + textBounds.width()) >> 1;
			int x2 = (getWidth() + textBounds.height()) >> 1;
			int y2 = (getHeight() - textBounds.width()) >> 1;

			textPath.moveTo(x1, y1);
			textPath.lineTo(x2, y2);

		} else if (direction == DIRECTION_LEFT_RIGHT) {

			int x1 = (getWidth() - textBounds.width()) >> 1;
			int y1 = (getHeight() + textBounds.height()) >> 1;
			int x2 = (getWidth() + textBounds.width()) >> 1;
			int y2 = (getHeight() + textBounds.height()) >> 1;

			textPath.moveTo(x1, y1);
			textPath.lineTo(x2, y2);

		} else if (direction == DIRECTION_RIGHT_LEFT) {

			// The path runs right to left, so the glyphs are drawn upside down along it, on a line
			// raised by half the text height.
			int x1 = (getWidth() + textBounds.width()) >> 1;
			int y1 = (getHeight() - textBounds.height()) >> 1;
			int x2 = (getWidth() - textBounds.width()) >> 1;
			int y2 = (getHeight() - textBounds.height()) >> 1;

			textPath.moveTo(x1, y1);
			textPath.lineTo(x2, y2);

		}

		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());

		canvas.drawTextOnPath(getText().toString(), textPath, 0, 0, paint);

		canvas.restore();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Paint textPaint = getPaint();
		textPaint.getTextBounds(getText().toString(), 0, getText().length(), textBounds);

		if (direction == DIRECTION_RIGHT_LEFT || direction == DIRECTION_LEFT_RIGHT) {
			setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
		} else if (direction == DIRECTION_TOP_BOTTOM || direction == DIRECTION_BOTTOM_TOP) {
			// Vertical directions pass the width spec to measureHeight and the height spec to
			// measureWidth. The view's width then follows the text height plus top and bottom
			// padding, and its height follows the text width plus side padding.
			setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
		}
	}

	public void setDirection(int direction) {

		// A new direction can swap the measured axes, so it needs a new layout as well as a
		// redraw.
		this.direction = direction;
		requestLayout();
		invalidate();
	}
}
