/*
 * Hosts the contract fragment without a toolbar and ignores back presses, so the user must accept
 * or skip; the shared retriever is told when the screen closes.
 */
package plus.spar.si.ui.contract;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.api.contract.GeneralTermsContractRetriever;
import plus.spar.si.ui.BaseFragment;

/**
 * Activity which hosts the {@link GeneralTermsContractFragment}
 */
public class GeneralTermsContractActivity extends FragmentPlaceholderActivity
{
	@Override
	public void onBackPressed()
	{
		// Back navigation is disabled
	}

	@Override
	protected void onDestroy()
	{
		// Rotation recreates the activity, and that must not count as closing the contract.
		if(!isChangingConfigurations())
		{
			GeneralTermsContractRetriever.getInstance().onGeneralTermsContractClosed();
		}

		super.onDestroy();
	}

	@Override
	protected BaseFragment createFragment()
	{
		return new GeneralTermsContractFragment();
	}

	@Override
	public boolean hasToolbar()
	{
		return false;
	}
}
