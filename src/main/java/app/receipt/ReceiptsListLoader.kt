/*
 * Data loader for the receipts list that takes no argument and passes all its work to the data
 * manager. Fetching goes to the manager's receipts request, and cache invalidation goes to the
 * manager's receipts invalidation.
 */
package app.receipt

import plus.spar.si.api.BaseGetDataLoader
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.DataManager
import plus.spar.si.api.receipt.ReceiptsListResponse
import si.garratia.inuit.android.dataloader.DataLoaderListener
import si.garratia.inuit.android.serverapi.TaskListener
import si.garratia.inuit.android.serverapi.TaskRunner
import si.garratia.inuit.android.serverapi.TaskStaleDataListener

class ReceiptsListLoader(listener: DataLoaderListener<ReceiptsListResponse, DataLoaderResult<ReceiptsListResponse>>?)
  : BaseGetDataLoader<Void, ReceiptsListResponse>(listener) {

  override fun execute(arg: Void?, dataManager: DataManager,
      listener: TaskListener<ReceiptsListResponse>?, staleDataListener: TaskStaleDataListener<ReceiptsListResponse>?)
  : TaskRunner<ReceiptsListResponse> {
    // Both listeners are passed on unchanged, and the runner returned is the manager's own.
    return dataManager.getReceipts(listener, staleDataListener)
  }

  override fun invalidateCache(arg: Void?, dataManager: DataManager) {
    dataManager.invalidateReceipts()
  }
}
