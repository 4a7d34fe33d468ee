/*
 * RecyclerView that fades only its top edge and lets an optional listener claim touch events
 * before normal dispatch.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TopFadingEdgeRecyclerView extends RecyclerView implements TouchDispatcher {

	private DispatchTouchEventListener dispatchTouchEventListener;

    public TopFadingEdgeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Zero strength turns off the bottom fade while leaving the top one.
        return 0;
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// When the listener returns true, the event counts as handled and the list itself never
		// receives it.
		if (dispatchTouchEventListener != null && dispatchTouchEventListener.onDispatchTouchEvent(ev)) return true;

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public View getView() {

		return this;
	}

	@Override
	public void setDispatchTouchEventListener(final DispatchTouchEventListener listener) {

		this.dispatchTouchEventListener = listener;
	}
}
