/*
 * Frame layout that offers each touch to a listener before normal dispatch. When the listener
 * returns true the event counts as handled and the children never see it; otherwise standard
 * dispatch runs.
 */
package plus.spar.si.ui.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapWrapperLayout extends FrameLayout {
	private TouchDispatchListener touchListener;

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return (touchListener != null && touchListener.onDispatchTouch(event)) || super.dispatchTouchEvent(event);
	}

	public void setOnDispatchTouchEventListener(TouchDispatchListener listener) {
		touchListener = listener;
	}

	public interface TouchDispatchListener {
		boolean onDispatchTouch(MotionEvent ev);
	}
}
