/*
 * Frame layout whose children can be cut off from touch input with a single flag.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchableFrameLayout extends FrameLayout {

	private boolean touchable = true;

    public TouchableFrameLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Intercepting every event while untouchable sends the whole gesture to this layout
        // instead of to its children.
        if (!touchable) return true;

        return super.onInterceptTouchEvent(ev);
    }

    public void setTouchable(final boolean touchable) {

        this.touchable = touchable;
    }
}
