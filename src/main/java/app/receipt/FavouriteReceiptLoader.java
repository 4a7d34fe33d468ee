/*
 * Sends a request that marks one receipt as a favourite. The loader's input is the receipt id,
 * which execute passes with the task listener to the data manager, returning the task runner it
 * gets back. The result carries no data, since its type is Void.
 */
package app.receipt;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class FavouriteReceiptLoader extends BasePostDataLoader<String, Void> {

    FavouriteReceiptLoader(DataLoaderListener<Void, DataLoaderResult<Void>> dataLoaderListener) {
        super(dataLoaderListener, true);
    }

    @Override
    protected TaskRunner<Void> execute(String id, DataManager dataManager,
                                       TaskListener<Void> taskListener) {
        return dataManager.favouriteReceipt(id, taskListener);
    }
}
