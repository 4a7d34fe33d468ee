/*
 * Binds the landing screen's ViewFlipper and routes the next and finish buttons to onNextClick and
 * onFinishClick through debouncing listeners. The next handler receives the clicked view. Unbind
 * clears the flipper field and both listeners, and a second unbind throws.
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

public class FtuLandingActivity_ViewBinding implements Unbinder
{
	private FtuLandingActivity target;

	private View nextButtonView;

	private View finishButtonView;

	@UiThread
	public FtuLandingActivity_ViewBinding(final FtuLandingActivity target, View source)
	{
		this.target = target;

		View view;
		// Required lookups throw, naming the field or method, if the layout lacks the view, so the
		// activity uses viewFlipper without null checks.
		target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'",
				ViewFlipper.class);
		view = Utils.findRequiredView(source, R.id.btn_next_1, "method 'onNextClick'");
		nextButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onNextClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onFinishClick'");
		finishButtonView = view;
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
		FtuLandingActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Clears the activity's reference so no bound view is kept after unbinding; the listeners
		// are removed next.
		target.viewFlipper = null;

		nextButtonView.setOnClickListener(null);
		nextButtonView = null;
		finishButtonView.setOnClickListener(null);
		finishButtonView = null;
	}
}
