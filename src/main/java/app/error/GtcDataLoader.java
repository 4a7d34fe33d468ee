/*
 * Fetches the GTC response through the shared DataManager as a cached GET loader. It passes both
 * the result listener and the stale-data listener, and clears the GTC cache entry when
 * invalidated.
 */
package app.error;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.myspar.GTCResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class GtcDataLoader extends BaseGetDataLoader<Void, GTCResponse> {

    public GtcDataLoader(DataLoaderListener<GTCResponse, DataLoaderResult<GTCResponse>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    protected TaskRunner<GTCResponse> execute(Void request, DataManager dataManager, TaskListener<GTCResponse> taskListener, TaskStaleDataListener<GTCResponse> taskStaleDataListener) {
        return dataManager.getGTC(taskListener, taskStaleDataListener);
    }

    @Override
    protected void invalidateCache(Void request, DataManager dataManager) {
        // Override hook that drops only the GTC cache entry.
        dataManager.invalidateGTC();
    }

}
