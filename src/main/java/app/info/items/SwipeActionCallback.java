/*
 * Enables left swipes on items that subclasses allow, and paints two inflated layouts under the
 * moving item: a background filling the item's bounds and a foreground that slides in from the
 * right edge as the item moves. Both views are inflated once, shared by all items, and re-measured
 * only when the item's size changes. Dragging to reorder is disabled, and subclasses decide per
 * holder through canSwipe.
 */
package app.info.items;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class providing common functionality for item swipe options.
 */
public abstract class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {
    private final Context context;
    private final int backgroundLayoutId;
    private final int foregroundLayoutId;

    private View backgroundView;
    private View foregroundView;

    public SwipeActionCallback(Context context, @LayoutRes int backgroundLayoutId, @LayoutRes int foregroundLayoutId) {
        // No drag directions; the left swipe is the only enabled gesture.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        this.backgroundLayoutId = backgroundLayoutId;
        this.foregroundLayoutId = foregroundLayoutId;
    }

    private View getBackgroundView(int width, int height, View parent) {
        if (backgroundView == null) {
            // With attachToRoot false, the item is used only to build layout params from the
            // layout's attributes; the view is never added to it.
            backgroundView = LayoutInflater.from(context).inflate(backgroundLayoutId,
                    parent instanceof ViewGroup ? ((ViewGroup)parent) : null, false);
        }
        // Measured exactly to the item's size, for example 1080 by 200, and laid out at 0,0. A
        // later item with the same size reuses that layout as is.
        if (backgroundView.getMeasuredWidth() != width || backgroundView.getMeasuredHeight() != height) {
            backgroundView.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            backgroundView.layout(0, 0, width, height);
        }
        return backgroundView;
    }

    private View getForegroundView(int defaultWidth, int height, View parent) {
        if (foregroundView == null) {
            foregroundView = LayoutInflater.from(context).inflate(foregroundLayoutId,
                    parent instanceof ViewGroup ? ((ViewGroup)parent) : null, false);
        }
        // Only a height change triggers a re-measure, so the width chosen the first time is kept
        // after that.
        if (foregroundView.getMeasuredHeight() != height) {
            ViewGroup.LayoutParams layoutParams = foregroundView.getLayoutParams();
            // Width is capped at an explicit layout width when one is set, otherwise at the item's
            // width. For example, with width 240 the foreground is at most 240 wide, while with
            // wrap_content it can grow to 1080.
            foregroundView.measure(View.MeasureSpec.makeMeasureSpec(
                    layoutParams.width > 0 ? layoutParams.width
                            : defaultWidth,
                    View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.EXACTLY));
            foregroundView.layout(0, 0,
                    foregroundView.getMeasuredWidth(), foregroundView.getMeasuredHeight());
        }
        return foregroundView;
    }

    protected abstract boolean canSwipe(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    @Override
    public final int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 disables swiping for that holder only.
        return canSwipe(recyclerView, viewHolder) ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // super applies dX as the item's translation. Because this callback is drawn before the
        // children, the views painted below appear behind the item.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // Skips drawing for a holder that no longer has an adapter position, such as one being
        // removed after a swipe.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View item = viewHolder.itemView;
            int width = item.getMeasuredWidth();
            int height = item.getMeasuredHeight();
            View background = getBackgroundView(width, height, item);
            c.save();
            // Drawn at the item's top and the list's left edge, across the item's full measured
            // size.
            c.translate(0, item.getTop());
            background.draw(c);
            c.restore();

            View foreground = getForegroundView(width, height, item);
            c.save();
            // The foreground's left edge tracks the item's right edge. With width 1080 and dX
            // -300, it starts at x 780 and shows 300 pixels.
            c.translate(width + dX, item.getTop());
            foreground.draw(c);
            c.restore();
        }
    }
}
