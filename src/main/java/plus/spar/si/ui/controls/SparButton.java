package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;

import hu.spar.mobile.R;

/**
 * A {@link plus.spar.si.ui.controls.SparTextView} used as a button, whose touch area can be
 * expanded beyond its bounds.
 */
@SuppressWarnings("unused")
public class SparButton extends SparTextView implements Enableable {

    private int expandLeft, expandRight, expandTop, expandBottom;
    private boolean hasTouchExpansion;

    /**
     * Constructs a button.
     *
     * @param context  the context
     * @param attrs    the XML attributes from the control definition
     */
    public SparButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SparButton, defStyleAttr, 0);

            // Indices are styleable positions; bottom sits at index 0.
            expandLeft = ta.getDimensionPixelSize(R.styleable.SparButton_touchExpandLeft, 0);
            expandRight = ta.getDimensionPixelSize(R.styleable.SparButton_touchExpandRight, 0);
            expandTop = ta.getDimensionPixelSize(R.styleable.SparButton_touchExpandTop,  0);
            expandBottom = ta.getDimensionPixelSize(R.styleable.SparButton_touchExpandBottom, 0);

            // The touch delegate is installed only if at least one side is non-zero.
            if (expandLeft != 0 || expandRight != 0 || expandTop != 0 || expandBottom != 0) {
                hasTouchExpansion = true;
            }
            ta.recycle();
        }
    }

    /**
     * Makes the touch surface larger by expanding the margins around it.
     * @param touchableArea The parent view which will get the expanded margins so that the
     *                      button's bounds increase beyond its visible surface.
     */
    private void setExpandedTouchDelegate(View touchableArea) {
        Rect bounds = new Rect();
        // The hit rect is in the parent's coordinates, which is the space the parent's
        // TouchDelegate works in.
        getHitRect(bounds);

        bounds.left -= expandLeft;
        bounds.right += expandRight;
        bounds.top -= expandTop;
        bounds.bottom += expandBottom;

        // Replaces any delegate already set on the parent; a view holds only one.
        touchableArea.setTouchDelegate(new TouchDelegate(bounds, this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (hasTouchExpansion) {
            // Posted so it runs after layout, when the hit rect has real bounds. It is computed
            // only once per attach, so later moves are not reflected.
            final View parent = (View) getParent();

            parent.post(new Runnable() {
                public void run() {
                    setExpandedTouchDelegate(parent);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = getMaxWidth();

        // Only applies when a max width is set. Width becomes exactly min(available, maxWidth),
        // e.g. 500 available and 300 max gives exactly 300 even for short text. Height becomes
        // UNSPECIFIED.
        if (maxWidth != Integer.MAX_VALUE) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);

            if (widthSize > maxWidth) {
                widthSize = maxWidth;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
