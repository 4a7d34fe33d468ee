package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import hu.spar.mobile.R;

/**
 * A NetworkImageView which can clip the image to a rectangle with rounded corners.
 */
public class RoundishNetworkImageView extends NetworkImageView {
    // top-left, top-right, bottom-right, bottom-left
    private static final int[] CORNER_FLAGS = {1, 2, 4, 8};

    /**
     * Filled in by updateClipPath(). When it is empty, onDraw does not clip.
     */
    private final Path clipPath = new Path();
    private int roundedCorners;
    private int cornerRadius;

    public RoundishNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs, 0, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundishNetworkImageView, defStyleAttr, defStyleRes);

            // Radius 0 or a mask of 0 means no rounding.
            cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundishNetworkImageView_roundishCornerRadius, 0);
            roundedCorners = ta.getInt(R.styleable.RoundishNetworkImageView_roundedCorners, 0);
            ta.recycle();
        }
    }

    /**
     * Computes the path which will be used to clip the view.
     */
    private void updateClipPath() {
        clipPath.rewind();
        // Leaves the path empty (no clipping) when the radius is below 1 or no corner is selected.
        if (cornerRadius < 1 || roundedCorners == 0) return;
        float[] radii = new float[8];

        // CORNER_FLAGS follows the addRoundRect radii order: one x/y pair per corner, clockwise
        // from top-left. Example: mask 5 (1|4) sets radii[0], radii[1], radii[4] and radii[5].
        for (int i = 0; i < CORNER_FLAGS.length; i++) {
            if (hasRoundedCorner(CORNER_FLAGS[i])) {
                radii[i * 2] = cornerRadius;
                radii[i * 2 + 1] = cornerRadius;
            }
        }

        // Uses the current size; before layout this is 0x0, and onSizeChanged rebuilds it.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
    }

    /**
     * Tests whether the corner identified by the
     * @param corner is specified in {@link #setRoundedCorners(int)}.
     */
    public boolean hasRoundedCorner(int corner) {
        // True only when every bit of corner is set, so a combined mask such as 3 needs both
        // corners.
        return (roundedCorners & corner) == corner;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips only this view's own onDraw output.
        if (!clipPath.isEmpty())
            canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath();
    }

    /**
     * Sets the corner radius to the specified dimension.
     */
    public void setCornerRadius(int cornerRadius) {
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius;
            updateClipPath();
            invalidate();
        }
    }

    /**
     * Sets which corners are to be rounded.
     * @param roundedCorners A bit mask of the corners: 1 for top-left, 2 for top-right, 4 for bottom-right and 8 for bottom-left.
     *                Rounded corners only appear when the corner radius is at least 1.
     */
    public void setRoundedCorners(int roundedCorners) {
        if (this.roundedCorners != roundedCorners) {
            this.roundedCorners = roundedCorners;
            updateClipPath();
            invalidate();
        }
    }
}
