package plus.spar.si.ui.contract;

import androidx.fragment.app.Fragment;

import app.mvp.DataLoaderPresenter;

import hu.spar.mobile.R;

import plus.spar.si.AppLogger;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

/**
 * The presenter is its own loader listener, so results come back through onDataLoaderFinished.
 */
class GeneralTermsContractPresenter extends DataLoaderPresenter<GeneralTermsContractView> implements DataLoaderListener<Void, DataLoaderResult<Void>>
{
	//region Constructor
	GeneralTermsContractPresenter(Fragment fragment, GeneralTermsContractView view)
	{
		super(fragment, view);
	}
	//endregion


	//region Fields
	private GeneralTermsContractLoader loader = new GeneralTermsContractLoader(this);

	/**
	 * Whether or not the user accepted the contract in the last call
	 */
	private boolean accepted;
	//endregion

	//region Methods

	@Override
	protected void registerLoaders()
	{
		// Results are tagged with this id, which onDataLoaderFinished checks before acting.
		registerLoader(R.id.gt_contract_acceptance_data_loader, loader);
	}

	/**
	 * Sends to the server whether or not the user accepted the contract.
	 */
	public void acceptContract(String contractId, boolean accepted)
	{
		// This is stored so the result callback knows which answer was sent. A newer call
		// overwrites it.
		this.accepted = accepted;

		// The buttons stay disabled until the request fails. On success the screen closes instead.
		getView().setButtonsEnabled(false);

		loader.load(new GeneralTermsContractLoader.AcceptanceRequest(contractId, accepted), true);
	}

	//region Loader Events
	@Override
	public void onDataLoaderFinished(int id, DataLoaderResult<Void> result)
	{
		// Results from any other loader id are ignored.
		if(id == R.id.gt_contract_acceptance_data_loader)
		{
			if(result.isError())
			{
				AppLogger.logException("GeneralTermsContractSignedInPresenter - Failed to send contract acceptance to server. Contract accepted: " + accepted, result.getException());
				getView().showNetworkError(result.getException());
				getView().setButtonsEnabled(true);
			}
			else
			{
				AppLogger.logInfo("GeneralTermsContractSignedInPresenter - Sent contract acceptance to server. Contract accepted: " + accepted);

				// The user is signed out before the screen closes.
				if(!accepted)
				{
					//Sign out user if the GT Contract has been rejected
					DataManager.getInstance().signOutUser();
				}

				getView().close();
			}

			loader.destroy();
		}
	}

	@Override
	public void onDataLoaderPreload(int id, Void data)
	{
		// Ignore
	}

	//endregion
	//endregion
}
