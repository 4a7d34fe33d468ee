package plus.spar.si.ui.myspar;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.UserCardResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

/**
 * Post data loader with no input that asks the supplied DataManager to remove the SuperShop card.
 * It hands back that call's TaskRunner, and the response goes to the listener given to the
 * constructor.
 */
class RemoveSuperShopCardLoader extends BasePostDataLoader<Void, UserCardResponse> {

    RemoveSuperShopCardLoader(DataLoaderListener<UserCardResponse, DataLoaderResult<UserCardResponse>> listener) {
        super(listener, true);
    }

    @Override
    protected TaskRunner<UserCardResponse> execute(Void input, DataManager dataManager, TaskListener<UserCardResponse> listener) {
        return dataManager.removeSuperShopCard(listener);
    }
}
