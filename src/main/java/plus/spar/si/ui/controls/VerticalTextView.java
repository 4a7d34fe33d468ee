package plus.spar.si.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A custom view class to make vertical TextViews
 */
public class VerticalTextView extends SparTextView {
	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {

		// Shifting right by the height and then rotating 90 degrees makes the text read top to
		// bottom inside the frame.
		canvas.translate(getHeight(), 0);
		canvas.rotate(90);
		canvas.clipRect(0, 0, getWidth(), getHeight());

		super.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with swapped specs, then swap the measured dimensions
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// With onMeasure measuring on swapped specs and setFrame swapping the frame, width and
		// height stay exchanged from measuring through drawing.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, l + b - t, t + r - l);
	}
}
