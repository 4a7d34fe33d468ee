/*
 * Adds the container click to the message-dialog binding. The container is optional, so a layout
 * without it binds without error and no listener is set. Unbind detaches that listener, if any,
 * before the base unbind.
 */
package plus.spar.si.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;

import hu.spar.mobile.R;

public class NonDismissibleMessageDialogFragment_ViewBinding extends MessageDialogFragment_ViewBinding
{
	private NonDismissibleMessageDialogFragment target;

	private View dialogContainerView;

	@UiThread
	public NonDismissibleMessageDialogFragment_ViewBinding(final NonDismissibleMessageDialogFragment target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		// A plain lookup instead of a required one, matching the @Optional annotation on
		// onCloseClicked.
		view = source.findViewById(R.id.dialog_container);
		if (view != null)
		{
			dialogContainerView = view;
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View v)
				{
					target.onCloseClicked();
				}
			});
		}
	}

	@Override
	public void unbind()
	{
		// Checks this subclass's own target, so a second unbind throws here before the base code
		// runs.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;

		if (dialogContainerView != null)
		{
			dialogContainerView.setOnClickListener(null);
			dialogContainerView = null;
		}

		super.unbind();
	}
}
