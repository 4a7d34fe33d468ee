/*
 * RecyclerView that fades only at its bottom edge and lets an outside listener claim touch events
 * before normal dispatch. A listener set through setDispatchTouchEventListener sees each event
 * first. If it returns true, the event counts as handled and the list never gets it.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BottomFadingEdgeRecyclerView extends RecyclerView implements TouchDispatcher
{
	//region Fields
	private TouchDispatcher.DispatchTouchEventListener touchInterceptor;
	//endregion

	//region Constructors
	public BottomFadingEdgeRecyclerView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}
	//endregion

	//region Methods

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Copied to a local so the null check and the call use the same listener.
		final TouchDispatcher.DispatchTouchEventListener listener = touchInterceptor;
		if(!(listener != null && listener.onDispatchTouchEvent(ev)))
		{
			return super.dispatchTouchEvent(ev);
		}

		return true;
	}

	@Override
	protected float getTopFadingEdgeStrength()
	{
		return 0f;
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public void setDispatchTouchEventListener(TouchDispatcher.DispatchTouchEventListener dispatchTouchEventListener)
	{
		touchInterceptor = dispatchTouchEventListener;
	}
	//endregion
}
