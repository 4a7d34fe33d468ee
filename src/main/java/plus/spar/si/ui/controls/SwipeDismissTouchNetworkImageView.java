/*
 * Shows a zoomable network image that the user drags with one finger, and that either reports a
 * swipe-dismiss or springs back into place. DragTouchListener moves the inherited matrix by a
 * scaled finger delta on each move. On release it compares the time since touch-down, and how far
 * the image now sits outside its bounds, against configurable limits. Meeting every limit calls
 * the weakly held listener; otherwise, or if that listener is gone, animateToBounds eases the
 * translation back. The helpers all read and write the matrix through the shared matrixValues
 * scratch array.
 */
package plus.spar.si.ui.controls;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class SwipeDismissTouchNetworkImageView extends TouchNetworkImageView {

	/**
	 * Default window, from touch-down to release, within which a drag can still count as a
	 * dismiss: 1200 ms.
	 */
	private static final int DEFAULT_TIMEOUT_MILLIS = (int) TimeUnit.MILLISECONDS.toMillis(1200);
	private static final int ANIMATION_DURATION_MILLIS = (int) TimeUnit.MILLISECONDS.toMillis(200);

	/**
	 * Held weakly so this view does not keep the listener alive; once the listener is collected, a
	 * dismiss gesture falls back to restoring the image.
	 */
	private WeakReference<OnSwipeDismissListener> dismissListener;
	/**
	 * The current restore animation, kept so that a new restore or a new touch-down can cancel it
	 * first.
	 */
	private AnimatorSet animatorSet;
	/**
	 * Minimum distance in px the image must lie outside its bounds on each axis for a release to
	 * count as a dismiss.
	 */
	private int deltaX;
	private int deltaY;
	/**
	 * Multiplier applied to finger movement before it is added to the translation; 0.5 moves the
	 * image half as far as the finger.
	 */
	private float deltaScale;
	private long timeoutMillis;

	public SwipeDismissTouchNetworkImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeDismissTouchNetworkImageView(final Context context, final AttributeSet attrs, final int defStyle) {

		super(context, attrs, defStyle);

		initDefaults();
	}

	/**
	 * Cancels any running restore, then, after a double-tap-timeout delay, animates each
	 * out-of-bounds axis back to its target over 200 ms. An axis whose target is null gets no
	 * animator; if both targets are null the set is never started and nothing moves.
	 */
	private void animateToBounds() {

		ViewUtils.cancelAnimatorSet(animatorSet);

		animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.setDuration(ANIMATION_DURATION_MILLIS);
		animatorSet.setStartDelay(ViewConfiguration.getDoubleTapTimeout());

		final float xTrans = getMatrixTranslationX();
		final float yTrans = getMatrixTranslationY();
		final float imageWidth = getImageWidth();
		final float imageHeight = getImageHeight();

		// Arguments go in the order view size, image size, current translation, and match the
		// helper's parameters by position.
		final Float endX = computeBoundaryTarget(viewWidth, imageWidth, xTrans);
		final Float endY = computeBoundaryTarget(viewHeight, imageHeight, yTrans);

		final ValueAnimator anim1 = createAxisAnimator(xTrans, endX, Matrix.MTRANS_X);
		final ValueAnimator anim2 = createAxisAnimator(yTrans, endY, Matrix.MTRANS_Y);

		if (anim1 != null || anim2 != null) {
			if (anim1 != null && anim2 != null) {
				animatorSet.playTogether(anim1, anim2);
			} else {
				animatorSet.play(anim1 == null ? anim2 : anim1);
			}
			animatorSet.start();
		}
	}

	/**
	 * Returns null when end is null, which means the axis needs no movement. Otherwise each
	 * animation frame writes the animated value into the matrix entry at index (MTRANS_X or
	 * MTRANS_Y), leaves the other entries as they are, and pushes the matrix to the view.
	 */
	@Nullable
	private ValueAnimator createAxisAnimator(final float start, @Nullable final Float end, final int index) {

		ValueAnimator obj = null;

		if (end != null) {

			obj = ValueAnimator.ofFloat(start, end);
			obj.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(@NonNull final ValueAnimator valueAnimator) {

					final float newValue = (Float) valueAnimator.getAnimatedValue();

					matrix.getValues(matrixValues);
					matrixValues[index] = newValue;
					matrix.setValues(matrixValues);
					setImageMatrix(matrix);
				}
			});
		}

		return obj;
	}

	/**
	 * Notifies the listener of a dismiss, or animates the image back into bounds when no listener is set.
	 */
	private void notifyDismissOrRestore() {

		// A listener that was cleared or garbage-collected reads as null, so the image is restored
		// instead.
		final OnSwipeDismissListener swipeDismissListener = (dismissListener == null) ? null : dismissListener.get();

		if (swipeDismissListener != null) {
			swipeDismissListener.onSwipeDismiss(this);
		} else {
			animateToBounds();
		}
	}

	/**
	 * Does not clamp, so the image can be dragged past its bounds.
	 */
	@Override
	protected float clampTranslation(final float trans, final float layoutDim, final float measureDim) {

		// The drag handler passes its deltas through here, so returning them unchanged lets
		// computeOutsideTranslation see the full overshoot later.
		return trans;
	}

	/**
	 * Distance the image lies outside its allowed position on one axis, given view size, image
	 * size and translation. If the image fits, the allowed position is centred: view 1080, image
	 * 800 and translation 300 give |140 - 300| = 160. If the image is larger, the allowed range
	 * runs from view minus image up to 0: with 1080 and 1500 that is -420..0, so 50 gives 50, -500
	 * gives 80 and -200 gives 0.
	 */
	private float computeOutsideTranslation(final int imageDim, final float measureDim, final float trans) {

		final float outsideTrans;

		if (imageDim >= measureDim) {
			outsideTrans = Math.abs((imageDim - measureDim) / 2 - trans);
		} else if (trans > 0) {
			outsideTrans = trans;
		} else if (trans < imageDim - measureDim) {
			outsideTrans = Math.abs(imageDim - measureDim - trans);
		} else {
			outsideTrans = 0;
		}

		return outsideTrans;
	}

	/**
	 * Picks the translation the restore animation heads for, using the same branches. It is the
	 * centred offset when the image fits (even if already centred), 0 when the image is past the
	 * leading edge, and view minus image when past the trailing edge. It is null when the image is
	 * within range, for example -200 with view 1080 and image 1500.
	 */
	@Nullable
	private Float computeBoundaryTarget(final int imageDim, final float measureDim, final float trans) {

		final Float endTrans;

		if (imageDim >= measureDim) {
			endTrans = (imageDim - measureDim) / 2;
		} else if (trans > 0) {
			endTrans = 0f;
		} else if (trans < imageDim - measureDim) {
			endTrans = (float) imageDim - measureDim;
		} else {
			endTrans = null;
		}

		return endTrans;
	}

	/**
	 * Horizontal minimum of 0 means X always passes, since the outside distance is never negative;
	 * the vertical minimum is 60 dp rounded up to whole pixels.
	 */
	private void initDefaults() {

		timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
		deltaX = 0;
		deltaY = (int) Math.ceil(60f * getResources().getDisplayMetrics().density);
		deltaScale = 0.5f;
	}

	/**
	 * Overwrites the shared matrixValues array each time, so callers must not hold values from it
	 * across these calls.
	 */
	private float getMatrixTranslationX() {

		matrix.getValues(matrixValues);
		return matrixValues[Matrix.MTRANS_X];
	}

	private float getMatrixTranslationY() {

		matrix.getValues(matrixValues);
		return matrixValues[Matrix.MTRANS_Y];
	}

	/**
	 * How far the image has been dragged past its horizontal bounds.
	 */
	private float getXTransOutsideBounds() {

		return computeOutsideTranslation(viewWidth, getImageWidth(), getMatrixTranslationX());
	}

	private float getYTransOutsideBounds() {

		return computeOutsideTranslation(viewHeight, getImageHeight(), getMatrixTranslationY());
	}

	/**
	 * Replaces the base gesture listener so that flings do nothing.
	 */
	@Override
	protected TouchNetworkImageView.ImageGestureListener createGestureListener() {

		return new FlingListener(this);
	}

	/**
	 * Installs the drag handler that implements swipe-dismiss in place of the base touch listener.
	 */
	@Override
	protected View.OnTouchListener createTouchListener() {

		return new DragTouchListener(this);
	}

	/**
	 * Fling gestures are ignored.
	 */
	private static final class FlingListener extends TouchNetworkImageView.ImageGestureListener {

		FlingListener(final SwipeDismissTouchNetworkImageView view) {

			// Qualified superclass constructor call: ImageGestureListener is an inner class of
			// TouchNetworkImageView, so it needs the enclosing view instance.
			view.super();
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {

			// Returning false reports the fling as not consumed.
			return false;
		}
	}

	private static final class DragTouchListener extends TouchNetworkImageView.ImageTouchListener {

		final SwipeDismissTouchNetworkImageView view;

		/**
		 * Wall-clock time of the last touch-down, used to limit how long a dismiss gesture may
		 * take.
		 */
		private long downTime;
		PointF downPoint;

		DragTouchListener(final SwipeDismissTouchNetworkImageView view) {

			view.super();

			this.view = view;
		}

		@Override
		protected void handleTouchEvent(final MotionEvent ev) {

			final PointF curr = new PointF(ev.getX(), ev.getY());

			switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:

				// A new touch stops any restore animation, so it cannot fight the drag.
				ViewUtils.cancelAnimatorSet(view.getAnimatorSet());

				this.downTime = System.currentTimeMillis();
				this.downPoint = new PointF(ev.getX(), ev.getY());
				this.lastPoint.set(curr);
				view.setState(TouchNetworkImageView.State.DRAG);
				break;

			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:

				// State is read before it is reset, so only a release that ends a drag is
				// evaluated.
				final TouchNetworkImageView.State prevState = view.state;
				view.setState(TouchNetworkImageView.State.NONE);

				if (prevState == TouchNetworkImageView.State.DRAG) {
					// A dismiss needs all three: release within timeoutMillis of touch-down, and
					// the image outside its bounds by at least deltaX horizontally and deltaY
					// vertically. With defaults at density 2, a 900 ms drag leaving the image 130
					// px past its vertical range passes (130 >= 120); the same drag after 1300 ms
					// restores instead.
					if (System.currentTimeMillis() - this.downTime <= view.getTimeoutMillis()
							&& view.getXOutsideOffset() >= view.getDeltaX()
							&& view.getYOutsideOffset() >= view.getDeltaY()) {
						view.notifyDismissOrRestore();
					} else {
						view.animateToBounds();
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:

				if (view.state == TouchNetworkImageView.State.DRAG) {

					// Delta from the previous event, not from touch-down, so each move adds only
					// new finger travel.
					float deltaX = curr.x - this.lastPoint.x;
					float deltaY = curr.y - this.lastPoint.y;

					deltaX *= view.getDeltaScale();
					deltaY *= view.getDeltaScale();

					deltaX = view.clampTranslation(deltaX, view.viewWidth, view.getImageWidth());
					deltaY = view.clampTranslation(deltaY, view.viewHeight, view.getImageHeight());

					view.matrix.postTranslate(deltaX, deltaY);

					this.lastPoint.set(curr.x, curr.y);
				}

				break;

			default:
				break;
			}
		}
	}

	public interface OnSwipeDismissListener {

		void onSwipeDismiss(SwipeDismissTouchNetworkImageView view);
	}

	public void setDeltaScale(final float deltaScale) {

		this.deltaScale = deltaScale;
	}

	public void setDeltaX(final int deltaX) {

		this.deltaX = deltaX;
	}

	public void setDeltaY(final int deltaY) {

		this.deltaY = deltaY;
	}

	/**
	 * A non-null listener is wrapped in a new weak reference; null clears and drops the existing
	 * reference.
	 */
	public void setOnSwipeDismissListener(@Nullable final OnSwipeDismissListener dismissListener) {

		if (dismissListener != null) {
			this.dismissListener = new WeakReference<>(dismissListener);
		} else if (this.dismissListener != null) {
			this.dismissListener.clear();
			this.dismissListener = null;
		}
	}

	public void setTimeoutMillis(final long timeoutMillis) {

		this.timeoutMillis = timeoutMillis;
	}

	private float getDeltaScale() {

		return deltaScale;
	}

	private int getDeltaX() {

		return deltaX;
	}

	private int getDeltaY() {

		return deltaY;
	}

	private long getTimeoutMillis() {

		return timeoutMillis;
	}

	private float getXOutsideOffset() {

		return getXTransOutsideBounds();
	}

	private float getYOutsideOffset() {

		return getYTransOutsideBounds();
	}

	private AnimatorSet getAnimatorSet() {

		return animatorSet;
	}
}
