/*
 * Fetches the user's card with no input by delegating to DataManager, and can drop DataManager's
 * cached card.
 */
package app.register

import plus.spar.si.api.BaseGetDataLoader
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.DataManager
import plus.spar.si.api.auth.UserCardResponse

import si.garratia.inuit.android.dataloader.DataLoaderListener
import si.garratia.inuit.android.serverapi.TaskListener
import si.garratia.inuit.android.serverapi.TaskRunner
import si.garratia.inuit.android.serverapi.TaskStaleDataListener

class CardDataLoader(listener: DataLoaderListener<UserCardResponse, DataLoaderResult<UserCardResponse>>?) :
    BaseGetDataLoader<Void, UserCardResponse>(
        listener
    ) {

    override fun execute(
        input: Void?,
        dataManager: DataManager,
        listener: TaskListener<UserCardResponse?>?,
        staleDataListener: TaskStaleDataListener<UserCardResponse?>?
    ): TaskRunner<UserCardResponse?> {
        // Returns the runner from getCard, which reports to the given listener.
        return dataManager.getCard(listener)
    }

    /**
     * Does nothing when dataManager is null; the Void input is not used.
     */
    override fun invalidateCache(input: Void?, dataManager: DataManager?) {
        dataManager?.invalidateCard()
    }

}
