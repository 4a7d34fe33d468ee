/*
 * Contract for views that expose themselves and accept a listener that may consume touch events
 * before the view does.
 */
package plus.spar.si.ui.controls;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public interface TouchDispatcher {

	View getView();
	void setDispatchTouchEventListener(@Nullable final DispatchTouchEventListener listener);


	interface DispatchTouchEventListener {

		boolean onDispatchTouchEvent(final MotionEvent ev);
	}
}
