/*
 * Runs an HCE card request as a post data loader. The request and the loader's task listener go to
 * the SuperShopDataManager singleton, and the DataManager that the base loader supplies is left
 * unused. The response therefore reaches the listener given to this loader, which in this package
 * is HceCardRequestHandler.
 */
package plus.spar.si.ui.myspar;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullRequestHceCardResponse;
import plus.spar.si.api.supershop.RequestHceCardRequest;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class HceCardRequestLoader extends BasePostDataLoader<RequestHceCardRequest, FullRequestHceCardResponse> {

    HceCardRequestLoader(DataLoaderListener<FullRequestHceCardResponse, DataLoaderResult<FullRequestHceCardResponse>> listener) {
        super(listener, true);
    }

    @Override
    protected TaskRunner<FullRequestHceCardResponse> execute(RequestHceCardRequest input, DataManager dataManager, TaskListener<FullRequestHceCardResponse> listener) {
        // The request is run by SuperShopDataManager, so there is no task runner to hand back
        SuperShopDataManager.getInstance().requestHceCard(input, listener);
        return null;
    }
}
