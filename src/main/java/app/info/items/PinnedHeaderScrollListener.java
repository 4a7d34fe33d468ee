/*
 * Keeps a separate pinned view vertically aligned with the list item at one adapter position while
 * the RecyclerView scrolls. The constructor registers the listener on the list, and each scroll
 * event recomputes the item's window offset relative to the list and applies it as the pinned
 * view's Y.
 */
package app.info.items;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Provides functionality related to scroll for views with sticky headers.
 */
public class PinnedHeaderScrollListener extends RecyclerView.OnScrollListener {

    protected final RecyclerView recyclerView;
    protected final LinearLayoutManager layoutManager;
    protected final View pinnedView;
    protected int position;
    /**
     * Reused on every call so that scrolling allocates no arrays.
     */
    protected int[] parentLocation = new int[2];
    protected int[] childLocation = new int[2];
    /**
     * While false, updatePinnedPosition leaves the pinned view where it is.
     */
    protected boolean enabled = true;

    public PinnedHeaderScrollListener(final RecyclerView recyclerView,
                                      final LinearLayoutManager layoutManager,
                                      final View pinnedView,
                                      int position) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.pinnedView = pinnedView;
        this.position = position;

        recyclerView.addOnScrollListener(this);
    }

    /**
     * Public so that callers can realign after layout or data changes, since onScrolled fires only
     * on scroll.
     */
    public void updatePinnedPosition() {
        if (enabled) {
            View next = layoutManager.findViewByPosition(position);
            if (null != next) {
                recyclerView.getLocationInWindow(parentLocation);
                next.getLocationInWindow(childLocation);
                // For example, with the list at window y 200 and the item at 350, the pinned
                // view's Y becomes 150.
                pinnedView.setY(childLocation[1] - parentLocation[1]);
            } else {
                // Item is not laid out, move the pinned view far off screen
                pinnedView.setY(-100000);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        updatePinnedPosition();
    }
}
