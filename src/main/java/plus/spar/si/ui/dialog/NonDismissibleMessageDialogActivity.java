/*
 * Hosts a NonDismissibleMessageDialogFragment in a placeholder activity, giving a message dialog
 * that ignores back presses and taps on its container.
 */
package plus.spar.si.ui.dialog;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class NonDismissibleMessageDialogActivity extends FragmentPlaceholderActivity
{
	@Override
	protected BaseFragment createFragment()
	{
		return new NonDismissibleMessageDialogFragment();
	}
}
