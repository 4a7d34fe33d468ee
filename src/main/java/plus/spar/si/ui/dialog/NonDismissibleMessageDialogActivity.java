package plus.spar.si.ui.dialog;

import dialog.FragmentContainerActivity;

import plus.spar.si.ui.BaseFragment;

/**
 * Like MessageDialogActivity, but it hosts the dialog that ignores back and outside taps.
 */
public class NonDismissibleMessageDialogActivity extends FragmentContainerActivity
{
	@Override
	protected BaseFragment createFragment()
	{
		return new NonDismissibleMessageDialogFragment();
	}
}
