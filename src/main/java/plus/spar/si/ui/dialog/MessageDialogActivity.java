/*
 * Hosts a plain MessageDialogFragment as the single fragment of a placeholder activity.
 */
package plus.spar.si.ui.dialog;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class MessageDialogActivity extends FragmentPlaceholderActivity
{
	@Override
	protected BaseFragment createFragment()
	{
		return new MessageDialogFragment();
	}
}
