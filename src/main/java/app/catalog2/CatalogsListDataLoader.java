/*
 * Loads the catalogs list through the shared DataManager by plugging three hooks into
 * BaseGetDataLoader, with no input value. execute starts the fetch and passes both the normal and
 * the stale-data listener straight through. invalidateCache drops the cached list. The loader
 * never signals loading.
 */
package app.catalog2;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogsList;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class CatalogsListDataLoader extends BaseGetDataLoader<Void, CatalogsList> {

    public CatalogsListDataLoader(DataLoaderListener<CatalogsList, DataLoaderResult<CatalogsList>> listener) {
        super(listener);
    }

    /**
     * Returning false tells the base loader not to signal loading for this fetch.
     */
    @Override
    protected boolean shouldIndicateLoading() {
        return false;
    }

    @Override
    protected TaskRunner<CatalogsList> execute(Void inputData, DataManager dataManager, TaskListener<CatalogsList> listener, TaskStaleDataListener<CatalogsList> taskListener) {
        return dataManager.getCatalogsList(listener, taskListener);
    }

    @Override
    protected void invalidateCache(Void inputData, DataManager dataManager) {
        dataManager.invalidateCatalogsList();
    }
}
