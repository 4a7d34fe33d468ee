/*
 * Draws a horizontal progress bar as two stroked lines with round caps: a background line across
 * the full width, and a progress line whose length scales with the progress fraction. onMeasure
 * sets the stroke width to the measured height. onDraw then insets both ends by half that height
 * so the round caps stay inside the view. Colors come from the LineProgress styleable attributes
 * when they are given. Otherwise the bar is red progress over a black background.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import hu.spar.mobile.R;

public class LineProgressView extends View {
	/**
	 * Starts at 0.8 until setProgress is called.
	 */
	private float progress = 0.8f;
	private Paint progressPaint;
	private Paint backgroundPaint;

	public LineProgressView(Context context) {
		super(context);
		initPaints(context, null);
	}

	public LineProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
	}

	private void initPaints(Context context, AttributeSet attrs) {
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
		backgroundPaint.setStyle(Paint.Style.STROKE);

		progressPaint = new Paint();
		progressPaint.setColor(Color.RED);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStyle(Paint.Style.STROKE);

		if (attrs != null) {
			// The finally block recycles the TypedArray even if reading a color throws.
			TypedArray style = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineProgress, 0, 0);
			try {
				progressPaint.setColor(style.getColor(R.styleable.LineProgress_lineProgressColor, Color.RED));
				backgroundPaint.setColor(style.getColor(R.styleable.LineProgress_lineBackgroundColor, Color.BLACK));
			} finally {
				style.recycle();
			}
		} else {
			progressPaint.setColor(Color.RED);
			backgroundPaint.setColor(Color.BLACK);
		}

	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		// Half the height is both the vertical center and the end inset. For example, height 20
		// gives pad 10, because a 20-wide round cap reaches 10 past each endpoint.
		int pad = getMeasuredHeight() / 2;
		canvas.drawLine(pad, pad, width - pad, pad, backgroundPaint);
		// The end is width times progress minus pad. With width 200, height 20 and progress 0.8,
		// the line runs from 10 to 150.
		canvas.drawLine(pad, pad, width * progress - pad, pad, progressPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The stroke is as thick as the view is tall, and onDraw's half-height inset depends on
		// that.
		backgroundPaint.setStrokeWidth(getMeasuredHeight());
		progressPaint.setStrokeWidth(getMeasuredHeight());
	}

	public void setProgress(float progress) {
		this.progress = progress;
		// Triggers a redraw. The color setters below do not, so a new color shows on the next
		// redraw.
		invalidate();
	}

	public void setStrokeBackgroundColor(@ColorInt int color) {
		backgroundPaint.setColor(color);
	}

	public void setStrokeColor(@ColorInt int color) {
		progressPaint.setColor(color);
	}
}
