/*
 * Performs a SuperShop login through the SuperShopDataManager singleton. The credentials arrive as
 * a Pair whose first and second elements are passed to login in that order.
 */
package app.error;

import android.util.Pair;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.LoginSSResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

public class LoginDataLoader extends BasePostDataLoader<Pair<String, String>, LoginSSResponse> {

    public LoginDataLoader(DataLoaderListener<LoginSSResponse, DataLoaderResult<LoginSSResponse>> dataLoaderListener) {
        super(dataLoaderListener, true);
    }

    @Override
    protected TaskRunner<LoginSSResponse> execute(Pair<String, String> pair, DataManager dataManager, TaskListener<LoginSSResponse> taskListener) {
        // The request must be non-null; a null pair throws NullPointerException on pair.first.
        SuperShopDataManager.getInstance().login(pair.first, pair.second, taskListener);
        return null;
    }
}
