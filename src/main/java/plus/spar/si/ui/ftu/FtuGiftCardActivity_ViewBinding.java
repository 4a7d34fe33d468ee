/*
 * Wires the gift-card screen's done button to onFinishClick through a debouncing listener; no
 * fields are bound. Unbind removes the listener, and a second unbind throws.
 */
package plus.spar.si.ui.ftu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class FtuGiftCardActivity_ViewBinding implements Unbinder
{
	private FtuGiftCardActivity target;

	private View doneButtonView;

	@UiThread
	public FtuGiftCardActivity_ViewBinding(final FtuGiftCardActivity target, View source)
	{
		this.target = target;

		View view;
		// Throws if the layout has no btn_done, with the handler name in the message.
		view = Utils.findRequiredView(source, R.id.btn_done, "method 'onFinishClick'");
		doneButtonView = view;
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
		FtuGiftCardActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Detaching the listener stops a late tap from calling into the activity after unbinding.
		doneButtonView.setOnClickListener(null);
		doneButtonView = null;
	}
}
