package plus.spar.si.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link SparTextView} which is able to report whether the full text is shown.
 * This is useful when the text is supposed to be cropped when a specific width is available; if the view's height is enough to show all lines, then the text is fully shown and no expanding is required.
 */
public class ShouldExpandTextView extends SparTextView {

    /**
     * The listener.
     */
    private ShouldExpandListener expandListener;

    /**
     * Constructs a control.
     *
     * @param context  the context
     * @param attrs    the XML attributes from the control definition
     */
    public ShouldExpandTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a listener, nothing is computed.
        if (expandListener == null) return;
        int myHeight = this.getMeasuredHeight();
        // Padding is not counted. Example: 4 lines at 20px need 80px; with a measured height of 60
        // the text overflows.
        int expectedHeight = this.getLineCount() * this.getLineHeight();
        if (expectedHeight > myHeight) { // text overflows, need to expand
            // Fires on every measure, including repeated identical results.
            expandListener.onExpandChanged(true);
        } else { // text fits, doesn't need to expand
            expandListener.onExpandChanged(false);
        }
    }

    /**
     * Sets the expand listener.
     *
     * @param listener the listener
     */
    public void setShouldExpandListener(final ShouldExpandListener listener) {
        this.expandListener = listener;
    }

    public interface ShouldExpandListener {

        /**
         * Called after each measure with whether the text overflows the view's height.
         */
        void onExpandChanged(boolean shouldExpand);
    }
}
