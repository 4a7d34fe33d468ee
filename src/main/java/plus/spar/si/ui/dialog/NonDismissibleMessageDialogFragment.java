/*
 * A message dialog that back presses and container taps do not close. onBackPressed reports the
 * press as handled, and the container click handler does nothing.
 */
package plus.spar.si.ui.dialog;

import butterknife.OnClick;
import butterknife.Optional;

import hu.spar.mobile.R;

public class NonDismissibleMessageDialogFragment extends MessageDialogFragment
{
	@Override
	public boolean onBackPressed()
	{
		return true;
	}

	@Override
	@Optional
	@OnClick(R.id.dialog_container)
	void onCloseClicked()
	{
		// not dismissible
	}
}
