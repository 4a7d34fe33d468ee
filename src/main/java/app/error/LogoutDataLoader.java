/*
 * Starts a SuperShop logout through the SuperShopDataManager singleton as a POST-style loader with
 * a Void request.
 */
package app.error;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.BaseSSResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

public class LogoutDataLoader extends BasePostDataLoader<Void, BaseSSResponse> {

    public LogoutDataLoader(DataLoaderListener<BaseSSResponse, DataLoaderResult<BaseSSResponse>> dataLoaderListener) {
        super(dataLoaderListener, true);
    }

    @Override
    protected TaskRunner<BaseSSResponse> execute(Void aVoid, DataManager dataManager, TaskListener<BaseSSResponse> taskListener) {
        SuperShopDataManager.getInstance().startLogout(taskListener);
        // No TaskRunner is returned; the listener goes straight to startLogout.
        return null;
    }
}
