/*
 * A smooth scroller that asks the given LinearLayoutManager which way the target lies and, when it
 * arrives, lines the target's top up with the top of the list.
 */
package app.info.items;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller for a LinearLayoutManager that aligns the target item with the start of the list.
 */
public class PositionScroller extends LinearSmoothScroller {

    private final LinearLayoutManager layoutManager;

    public PositionScroller(final Context context, final LinearLayoutManager layoutManager) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(final int targetPosition) {
        // Delegating keeps the direction consistent with the layout manager's orientation and
        // reverse-layout setting.
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // Only the vertical preference is overridden, so vertical lists snap the target to their
        // start.
        return LinearSmoothScroller.SNAP_TO_START;
    }
}
