package plus.spar.si.ui.controls;

import android.os.SystemClock;
import android.view.View;

/**
 * Wrapper class for use debouncing onClick listeners.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

	private static final long MIN_CLICK_DELAY_MILLIS = 600L;
	private long lastClickTime;

	@Override
	public final void onClick(View v) {
		long currentTimeMillis = SystemClock.uptimeMillis();
		// Clicks within 600 ms of the last accepted click are dropped. uptimeMillis is used
		// because it does not jump when the wall clock changes.
		if (currentTimeMillis - lastClickTime <= MIN_CLICK_DELAY_MILLIS) {
			return;
		}

		onDebouncedClick(v);

		// Only accepted clicks move the timestamp, so rapid tapping still gets through about every
		// 600 ms.
		lastClickTime = currentTimeMillis;
	}

	/**
	 * Implement your own OnClick behavior here.
	 *
	 * @param view The View that was clicked.
	 */
	public abstract void onDebouncedClick(View view);
}
