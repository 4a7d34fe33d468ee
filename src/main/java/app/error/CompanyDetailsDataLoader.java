/*
 * Fetches company details through the shared DataManager as a cached GET loader. It passes both
 * the result listener and the stale-data listener to the manager and clears the company details
 * cache entry when asked to invalidate.
 */
package app.error;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.myspar.CompanyDetailsResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class CompanyDetailsDataLoader extends BaseGetDataLoader<Void, CompanyDetailsResponse> {

    public CompanyDetailsDataLoader(DataLoaderListener<CompanyDetailsResponse, DataLoaderResult<CompanyDetailsResponse>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    protected TaskRunner<CompanyDetailsResponse> execute(Void request, DataManager dataManager, TaskListener<CompanyDetailsResponse> taskListener, TaskStaleDataListener<CompanyDetailsResponse> taskStaleDataListener) {
        return dataManager.getCompanyDetails(taskListener, taskStaleDataListener);
    }

    @Override
    protected void invalidateCache(Void request, DataManager dataManager) {
        // Override hook that drops only the company details cache entry; no other cached data is
        // touched.
        dataManager.invalidateCompanyDetails();
    }
}
