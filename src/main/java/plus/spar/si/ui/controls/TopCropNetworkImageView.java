/*
 * Scales a network image to cover its padded area while keeping the top-left corner fixed, so any
 * excess is cut off at the right or bottom. The scale is recomputed whenever the frame is set and
 * after each layout.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropNetworkImageView extends NetworkImageView {
	public TopCropNetworkImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		setScaleType(ImageView.ScaleType.MATRIX);
	}

	private void fitImageMatrix() {
		final Matrix matrix = getImageMatrix();

		final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		if (getDrawable() == null) {
			return;
		}

		final int drawableWidth = getDrawable().getIntrinsicWidth();
		final int drawableHeight = getDrawable().getIntrinsicHeight();

		float scale;
		// Takes the larger of the two fit scales so the image fills both dimensions: a 100x200
		// drawable in a 100x100 area gives scale 1, and the lower 100 px are cropped.
		if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
			scale = viewHeight / (float) drawableHeight;
		} else {
			scale = viewWidth / (float) drawableWidth;
		}

		matrix.setScale(scale, scale);

		setImageMatrix(matrix);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitImageMatrix();
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// Runs before super.setFrame, so it still sees the old size; the call in onLayout applies
		// the final size.
		fitImageMatrix();
		return super.setFrame(left, top, right, bottom);
	}
}
