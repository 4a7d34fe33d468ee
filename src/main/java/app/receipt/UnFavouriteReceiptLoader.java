/*
 * Sends a request that removes the favourite mark from one receipt. execute passes the receipt id,
 * which is the loader's input, with the task listener to the data manager and returns the
 * resulting task runner. The result carries no data.
 */
package app.receipt;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class UnFavouriteReceiptLoader extends BasePostDataLoader<String, Void> {

    UnFavouriteReceiptLoader(DataLoaderListener<Void, DataLoaderResult<Void>> dataLoaderListener) {
        super(dataLoaderListener, true);
    }

    @Override
    protected TaskRunner<Void> execute(String id, DataManager dataManager,
                                       TaskListener<Void> taskListener) {
        return dataManager.unFavouriteReceipt(id, taskListener);
    }
}
