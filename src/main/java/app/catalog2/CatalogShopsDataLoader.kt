/*
 * Loads catalog shop availability by handing the request to DataManager. The base loader calls
 * execute to start a task and invalidateCache to drop cached results for the same input. If the
 * DataManager is null, execute returns no runner and invalidation does nothing.
 */
package app.catalog2

import plus.spar.si.api.BaseGetDataLoader
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.DataManager
import plus.spar.si.api.catalog.CatalogShopsRequestData
import plus.spar.si.api.catalog.CatalogShopsResponse
import si.garratia.inuit.android.dataloader.DataLoaderListener
import si.garratia.inuit.android.serverapi.TaskListener
import si.garratia.inuit.android.serverapi.TaskRunner
import si.garratia.inuit.android.serverapi.TaskStaleDataListener

class CatalogShopsDataLoader(listener: DataLoaderListener<CatalogShopsResponse, DataLoaderResult<CatalogShopsResponse>>?) :
        BaseGetDataLoader<CatalogShopsRequestData, CatalogShopsResponse>(listener) {
    override fun execute(input: CatalogShopsRequestData?, dataManager: DataManager?, listener: TaskListener<CatalogShopsResponse>?, staleDataListener: TaskStaleDataListener<CatalogShopsResponse>?): TaskRunner<CatalogShopsResponse>? {
        // The listener receives fresh results and the stale-data listener receives cached ones;
        // both come from the base loader.
        return dataManager?.getCatalogShopsAvailability(input, listener, staleDataListener)
    }

    override fun invalidateCache(input: CatalogShopsRequestData?, dataManager: DataManager?) {
        dataManager?.invalidateCatalogShopsAvailability(input)
    }
}
