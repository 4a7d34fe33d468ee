/*
 * The touch interceptor records where the tracked pointer went down and, on each move before
 * dragging starts, how far it has moved from there; it never consumes events. When the scroll
 * state turns from idle to dragging, the listener compares that movement with the layout manager's
 * single scroll axis and stops the scroll if the gesture went mostly along the other axis. The
 * same instance has to be added as both a scroll listener and an item touch listener, because the
 * check reads the deltas that the touch side records.
 */
package app.core

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Listens for scroll events and contains logic to stop scrolls on gridded recycler views
 * (only scrolls in the direction that's allowed by the layout manager will then be handled,
 * disallowed scroll events are stopped (the recycler's scroll is stopped)).
 */
private class ScrollStopListener : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    /**
     * Last state seen in onScrollStateChanged; it starts at 0, the idle state.
     */
    private var scrollState: Int = 0
    private var activePointerId: Int = -1
    private var downX: Int = 0
    private var downY: Int = 0
    private var deltaX = 0
    private var deltaY = 0

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Adding 0.5f rounds coordinates at or above zero to the nearest pixel instead of
                // truncating them.
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // A negative index means the tracked pointer is not in this event, so the move is
                // ignored.
                val index = e.findPointerIndex(activePointerId)
                if (index >= 0) {
                    // Once dragging has begun the deltas stay frozen, so the check uses the
                    // movement that led to the drag.
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING)
                        return false
                    val x = (e.getX(index) + 0.5f).toInt()
                    val y = (e.getY(index) + 0.5f).toInt()
                    deltaX = x - downX
                    deltaY = y - downY
                }
            }
            // A new finger becomes the tracked pointer, and its position becomes the new origin.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = e.actionIndex
                activePointerId = e.getPointerId(index)
                downX = (e.getX(index) + 0.5f).toInt()
                downY = (e.getY(index) + 0.5f).toInt()
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // ignore
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // ignore
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager != null) {
                val hLayout = layoutManager.canScrollHorizontally()
                val vLayout = layoutManager.canScrollVertically()
                // Only a layout that scrolls on exactly one axis is checked; one that scrolls on
                // both axes or on neither is left alone.
                if (vLayout != hLayout) {
                    // Example: a horizontal list with deltaX 5 and deltaY 30 is stopped, while
                    // deltaX 30 and deltaY 5 keeps scrolling; equal deltas never stop it.
                    if ((hLayout && abs(deltaY) > abs(deltaX)) || (vLayout && abs(deltaX) > abs(deltaY))) {
                        recyclerView.stopScroll()
                    }
                }
            }
        }
    }

}
