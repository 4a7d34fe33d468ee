/*
 * Plugs the aktualno request into the BaseGetDataLoader hooks: execute forwards both listeners to
 * DataManager.getAktualno and returns its TaskRunner, and invalidateCache asks DataManager to drop
 * the cached aktualno data. The loader takes no parameter, so the Void argument is ignored in both
 * methods.
 */
package app.home.items;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.landing.AktualnoResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class AktualnoDataLoader extends BaseGetDataLoader<Void, AktualnoResponse> {

    public AktualnoDataLoader(
            DataLoaderListener<AktualnoResponse, DataLoaderResult<AktualnoResponse>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    protected TaskRunner<AktualnoResponse> execute(Void param, DataManager dm,
            TaskListener<AktualnoResponse> listener, TaskStaleDataListener<AktualnoResponse> staleListener) {
        // Both listeners pass through unchanged; this class handles no result itself.
        return dm.getAktualno(listener, staleListener);
    }

    @Override
    protected void invalidateCache(Void aVoid, DataManager dm) {
        dm.invalidateAktualno();
    }

}
