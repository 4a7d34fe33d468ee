/*
 * Fetches the FAQ as a GET loader by forwarding both the task listener and the stale-data listener
 * to DataManager.getFaq, and clears the FAQ cache when the base loader asks for invalidation.
 */
package app.faq;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.faq.FaqResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class FaqDataLoader extends BaseGetDataLoader<Void, FaqResponse> {

    public FaqDataLoader(DataLoaderListener<FaqResponse, DataLoaderResult<FaqResponse>> listener) {
        super(listener);
    }

    @Override
    protected TaskRunner<FaqResponse> execute(Void input, DataManager dataManager, TaskListener<FaqResponse> taskListener, TaskStaleDataListener<FaqResponse> taskStaleDataListener) {
        // The TaskRunner from the DataManager is handed back unchanged; the input is unused since
        // the FAQ takes no parameters.
        return dataManager.getFaq(taskListener, taskStaleDataListener);
    }

    @Override
    protected void invalidateCache(Void input, DataManager dataManager) {
        // Invalidation is delegated entirely to the DataManager; the Void input is ignored.
        dataManager.invalidateFaq();
    }


}
