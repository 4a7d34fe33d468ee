package plus.spar.si.ui.controls;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Network image that can be zoomed with two fingers or a double tap, and dragged while zoomed.
 * The image starts fitted to the view and centred.
 */
public class TouchNetworkImageView extends NetworkImageView {

	protected enum State { NONE, DRAG, ZOOM }

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	protected final Matrix matrix = new Matrix();
	protected final float[] matrixValues = new float[9];
	protected State state = State.NONE;
	protected int viewWidth;
	protected int viewHeight;

	/**
	 * Zoom relative to the fitted image, from MIN_SCALE to MAX_SCALE.
	 */
	private float currentScale = 1f;
	private float fitScale = 1f;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchNetworkImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchNetworkImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		gestureDetector = new GestureDetector(context, createGestureListener());
		final View.OnTouchListener touchListener = createTouchListener();
		setOnTouchListener(touchListener);
	}

	protected void setState(final State state) {
		this.state = state;
	}

	protected float getImageWidth() {
		return intrinsicWidth() * fitScale * currentScale;
	}

	protected float getImageHeight() {
		return intrinsicHeight() * fitScale * currentScale;
	}

	/**
	 * Returns the translation that keeps the image inside the view. An image no larger than the
	 * view does not move along that axis.
	 */
	protected float clampTranslation(final float trans, final float layoutDim, final float measureDim) {
		return measureDim <= layoutDim ? 0 : trans;
	}

	protected ImageGestureListener createGestureListener() {
		return new ImageGestureListener();
	}

	protected View.OnTouchListener createTouchListener() {
		return new ImageTouchListener();
	}

	@Override
	public void setImageDrawable(@Nullable final Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImage();
	}

	private int intrinsicWidth() {
		final Drawable drawable = getDrawable();
		return drawable == null ? 0 : drawable.getIntrinsicWidth();
	}

	private int intrinsicHeight() {
		final Drawable drawable = getDrawable();
		return drawable == null ? 0 : drawable.getIntrinsicHeight();
	}

	/**
	 * Scales the image to fit the view and centres it, dropping any zoom.
	 */
	private void fitImage() {
		if (matrix == null) {
			// Called from the super constructor, before the fields are set.
			return;
		}
		final int width = intrinsicWidth();
		final int height = intrinsicHeight();
		currentScale = 1f;
		if (width <= 0 || height <= 0 || viewWidth == 0 || viewHeight == 0) {
			fitScale = 1f;
			matrix.reset();
		} else {
			fitScale = Math.min((float) viewWidth / width, (float) viewHeight / height);
			matrix.setScale(fitScale, fitScale);
			matrix.postTranslate((viewWidth - width * fitScale) / 2, (viewHeight - height * fitScale) / 2);
		}
		setImageMatrix(matrix);
	}

	private void zoomBy(float factor, final float focusX, final float focusY) {
		final float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
		factor = target / currentScale;
		currentScale = target;
		matrix.postScale(factor, factor, focusX, focusY);
		keepInBounds();
	}

	/**
	 * Centres an axis on which the image is smaller than the view, and otherwise closes any gap at
	 * the edges.
	 */
	private void keepInBounds() {
		matrix.getValues(matrixValues);
		matrixValues[Matrix.MTRANS_X] = boundedTranslation(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
		matrixValues[Matrix.MTRANS_Y] = boundedTranslation(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
		matrix.setValues(matrixValues);
		setImageMatrix(matrix);
	}

	private static float boundedTranslation(final float trans, final float viewDim, final float imageDim) {
		if (imageDim <= viewDim) {
			return (viewDim - imageDim) / 2;
		}
		return Math.max(viewDim - imageDim, Math.min(0, trans));
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(final ScaleGestureDetector detector) {
			setState(State.ZOOM);
			return true;
		}

		@Override
		public boolean onScale(final ScaleGestureDetector detector) {
			zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			return true;
		}

		@Override
		public void onScaleEnd(final ScaleGestureDetector detector) {
			setState(State.NONE);
		}
	}

	/**
	 * A double tap zooms in to the largest scale, or back to the fitted image when zoomed.
	 */
	protected class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			if (currentScale > MIN_SCALE) {
				fitImage();
			} else {
				zoomBy(MAX_SCALE, e.getX(), e.getY());
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(final MotionEvent e) {
			return performClick();
		}
	}

	/**
	 * Passes every event to the zoom and tap detectors, then to handleTouchEvent while no pinch is
	 * running.
	 */
	protected class ImageTouchListener implements View.OnTouchListener {
		protected final PointF lastPoint = new PointF();

		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			scaleDetector.onTouchEvent(event);
			gestureDetector.onTouchEvent(event);
			if (state != State.ZOOM) {
				handleTouchEvent(event);
			}
			setImageMatrix(matrix);
			return true;
		}

		protected void handleTouchEvent(final MotionEvent ev) {
			final PointF curr = new PointF(ev.getX(), ev.getY());
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					lastPoint.set(curr);
					setState(State.DRAG);
					break;
				case MotionEvent.ACTION_MOVE:
					if (state == State.DRAG) {
						final float deltaX = clampTranslation(curr.x - lastPoint.x, viewWidth, getImageWidth());
						final float deltaY = clampTranslation(curr.y - lastPoint.y, viewHeight, getImageHeight());
						matrix.postTranslate(deltaX, deltaY);
						keepInBounds();
						lastPoint.set(curr);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					setState(State.NONE);
					break;
				default:
					break;
			}
		}
	}
}
