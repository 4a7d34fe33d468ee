package plus.spar.si.ui.dialog;

import dialog.FragmentContainerActivity;

import plus.spar.si.ui.BaseFragment;

/**
 * Hosts the plain message dialog in its own activity, so the chosen button comes back as an
 * activity result.
 */
public class MessageDialogActivity extends FragmentContainerActivity
{
	@Override
	protected BaseFragment createFragment()
	{
		return new MessageDialogFragment();
	}
}
