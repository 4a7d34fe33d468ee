/*
 * Lets a swipe-to-refresh container give up a gesture once it turns horizontal, so a horizontally
 * paging child can handle it.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutPagingTouch extends SwipeRefreshLayout {

	private float lastTouchX;
	private int pagingTouchSlop;

	public SwipeRefreshLayoutPagingTouch(final Context context, final AttributeSet attrs) {

		super(context, attrs);

		// Slop in pixels, scaled for the device; horizontal travel must exceed it before
		// interception is refused.
		pagingTouchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the touch-down records X, so each move is measured from where the gesture
			// began, not from the previous move.
			lastTouchX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();

			// A horizontal move beyond the paging touch slop is not intercepted.
			if (Math.abs(x - lastTouchX) > pagingTouchSlop) {
				return false;
			}
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}
}
