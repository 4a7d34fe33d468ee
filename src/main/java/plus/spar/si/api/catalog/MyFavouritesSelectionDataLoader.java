/*
 * Posts the current favourites selection and reports the outcome to the given listener; it takes
 * no parameter and produces no payload. The request itself is started by
 * DataManager.postMyFavouritesSelection, which receives the task listener.
 */
package plus.spar.si.api.catalog;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

public class MyFavouritesSelectionDataLoader extends BasePostDataLoader<Void, Void> {
    public MyFavouritesSelectionDataLoader(DataLoaderListener<Void, DataLoaderResult<Void>> listener) {
        super(listener, true);
    }

    @Override
    protected TaskRunner<Void> execute(Void param, DataManager dataManager, TaskListener<Void> taskListener) {
        return dataManager.postMyFavouritesSelection(taskListener);
    }
}
