/*
 * Binds the shopping-list screen's flipper and routes two buttons through debouncing listeners.
 * btn_next_1 goes to onNextClick, which receives the clicked view and switches on its id;
 * btn_next_2 goes to onFinishClick. Unbind clears the flipper field and both listeners, and a
 * second unbind throws.
 */
package plus.spar.si.ui.ftu;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class FtuShoppingListActivity_ViewBinding implements Unbinder
{
	private FtuShoppingListActivity target;

	private View firstNextButtonView;

	private View secondNextButtonView;

	@UiThread
	public FtuShoppingListActivity_ViewBinding(final FtuShoppingListActivity target, View source)
	{
		this.target = target;

		View view;
		target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'",
				ViewFlipper.class);
		// Required lookup: a layout lacking this button throws with the handler name in the
		// message.
		view = Utils.findRequiredView(source, R.id.btn_next_1, "method 'onNextClick'");
		firstNextButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				// Passing v lets onNextClick identify the button by its id.
				target.onNextClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_next_2, "method 'onFinishClick'");
		secondNextButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onFinishClick();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind()
	{
		FtuShoppingListActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.viewFlipper = null;

		// Removing the listeners stops late taps from reaching handlers that use the now-cleared
		// flipper.
		firstNextButtonView.setOnClickListener(null);
		firstNextButtonView = null;
		secondNextButtonView.setOnClickListener(null);
		secondNextButtonView = null;
	}
}
