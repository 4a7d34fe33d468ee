/*
 * Loads one catalog by its integer id through DataManager and clears that catalog's cache entry on
 * request. Both execute and invalidateCache take the id from the loader parameter and pass it with
 * a false flag, so fetch and invalidation refer to the same catalog.
 */
package app.home.items;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class CatalogDataLoader extends BaseGetDataLoader<Integer, CatalogResponse> {

    public CatalogDataLoader(
            DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    protected TaskRunner<CatalogResponse> execute(Integer catalogId, DataManager dm,
            TaskListener<CatalogResponse> listener, TaskStaleDataListener<CatalogResponse> staleListener) {
        // If the false flag changes here, change it in invalidateCache too so the two calls stay
        // paired.
        return dm.getCatalog(catalogId, false, listener, staleListener);
    }

    @Override
    protected void invalidateCache(Integer catalogId, DataManager dm) {
        dm.invalidateCatalog(catalogId, false);
    }

}
