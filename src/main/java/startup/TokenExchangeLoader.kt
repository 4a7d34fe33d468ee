package startup

import androidx.fragment.app.Fragment
import app.mvp.DataView
import app.mvp.ServerDataPresenter
import plus.spar.si.api.BaseGetDataLoader
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.DataManager
import plus.spar.si.api.auth.UserCardResponse
import si.garratia.inuit.android.dataloader.DataLoaderListener
import plus.spar.si.api.DataLoaderWithCache
import si.garratia.inuit.android.serverapi.TaskListener
import si.garratia.inuit.android.serverapi.TaskRunner
import si.garratia.inuit.android.serverapi.TaskStaleDataListener

/**
 * Runs DataManager's token exchange for ExchangeTokenFragment and hands it the signed-in user's card.
 */
class TokenExchangeLoader(fragment: Fragment, view: DataView<UserCardResponse>) :
    ServerDataPresenter<DataView<UserCardResponse>, Void, UserCardResponse>(fragment, view) {

    override fun isEmpty(data: UserCardResponse?): Boolean = data == null

    override fun createDataLoader(
        dataLoaderListener: DataLoaderListener<UserCardResponse, DataLoaderResult<UserCardResponse>>
    ): DataLoaderWithCache<Void, UserCardResponse> = Loader(dataLoaderListener)

    private class Loader(listener: DataLoaderListener<UserCardResponse, DataLoaderResult<UserCardResponse>>) :
        BaseGetDataLoader<Void, UserCardResponse>(listener) {

        override fun execute(
            input: Void?,
            dataManager: DataManager,
            taskListener: TaskListener<UserCardResponse>,
            staleDataListener: TaskStaleDataListener<UserCardResponse>
        ): TaskRunner<UserCardResponse>? {
            dataManager.exchangeToken(taskListener)
            return null
        }

        // the exchange is never cached
        override fun invalidateCache(input: Void?, dataManager: DataManager) {}
    }
}
