package plus.spar.si.ui.contract;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

/**
 * Data loader that posts to the server whether or not the user accepted the contract.
 */
class GeneralTermsContractLoader extends BasePostDataLoader<GeneralTermsContractLoader.AcceptanceRequest, Void>
{
	//region Constructor
	GeneralTermsContractLoader(DataLoaderListener<Void, DataLoaderResult<Void>> listener)
	{
		super(listener, true);
	}
	//endregion

	//region Methods
	@Override
	protected TaskRunner<Void> execute(AcceptanceRequest param, DataManager dataManager,
			TaskListener<Void> taskListener)
	{
		// The result type is Void, so listeners learn only whether the post succeeded or failed.
		return dataManager.postGTContractAcceptance(AcceptanceRequest.getContractId(param),
				AcceptanceRequest.getAccepted(param), taskListener);
	}
	//endregion

	//region Types
	public static class AcceptanceRequest
	{
		//region Fields
		private final String contractId;
		private final boolean accepted;
		//endregion

		//region Constructor
		public AcceptanceRequest(String contractId, boolean accepted)
		{
			// Immutable pair of contract id and answer. An accepted value of false means the user
			// skipped the contract.
			this.contractId = contractId;
			this.accepted = accepted;
		}
		//endregion

		//region Methods
		static boolean getAccepted(AcceptanceRequest param)
		{
			return param.accepted;
		}

		static String getContractId(AcceptanceRequest param)
		{
			return param.contractId;
		}
		//endregion
	}
	//endregion
}
