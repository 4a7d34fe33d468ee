/*
 * Plugs the general terms contract fetch into the base GET data loader. invalidateCache clears the
 * contract held by the data manager, and execute requests it again. Both ignore their Void params.
 * The stale-data listener is not forwarded, so results reach only the plain task listener.
 */
package plus.spar.si.api.contract;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

/**
 * Loader that loads unsigned general terms of service contract to be displayed to the user.
 */
public class GeneralTermsContractDataLoader extends BaseGetDataLoader<Void, GeneralTermsContractResponse> {
    public GeneralTermsContractDataLoader(DataLoaderListener<GeneralTermsContractResponse, DataLoaderResult<GeneralTermsContractResponse>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    protected void invalidateCache(Void params, DataManager dataManager) {
        // The contract cache lives in the data manager, not in this loader, so clearing it there
        // also affects other callers of getGeneralTermsContract.
        dataManager.invalidateGeneralTermsContract();
    }

    @Override
    protected TaskRunner<GeneralTermsContractResponse> execute(Void params, DataManager dataManager,
                                                               TaskListener<GeneralTermsContractResponse> dataTaskListener,
                                                               TaskStaleDataListener<GeneralTermsContractResponse> taskStaleDataListener) {
        // The runner is returned so the base loader can track the request. The first argument is
        // true here, while GeneralTermsContractRetriever passes false for the same call.
        return dataManager.getGeneralTermsContract(true, dataTaskListener);
    }
}
