package plus.spar.si.ui.shoppinglist.landing;

import android.util.Pair;

import java.util.Collections;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

/**
 * Post loader for one share answer: first is the list id, second is the accept flag.
 */
class ShareDataLoader extends BasePostDataLoader<Pair<String, Boolean>, Void> {

    public ShareDataLoader(DataLoaderListener<Void, DataLoaderResult<Void>> resultListener, boolean alwaysReload) {
        super(resultListener, alwaysReload);
    }

    @Override
    protected TaskRunner<Void> execute(Pair<String, Boolean> data, DataManager dataManager, TaskListener<Void> listener) {
        // The API takes a list of ids; here it always gets a single-element list.
        return dataManager.acceptShareShoppingList(Collections.singletonList(data.first), data.second, listener);
    }
}
