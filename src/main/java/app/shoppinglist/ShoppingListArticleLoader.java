/*
 * Loads one shopping-list article through the data manager's article search. The key is a pair of
 * a string and a boolean, passed through unchanged as the search's two arguments. The same pair
 * also selects which cached search result is dropped, so a load and its invalidation must use
 * equal pairs.
 */
package app.shoppinglist;

import androidx.core.util.Pair;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class ShoppingListArticleLoader extends BaseGetDataLoader<Pair<String, Boolean>, ShoppingListArticleItem> {
    public ShoppingListArticleLoader(DataLoaderListener<ShoppingListArticleItem, DataLoaderResult<ShoppingListArticleItem>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    protected TaskRunner<ShoppingListArticleItem> execute(Pair<String, Boolean> stringBooleanPair, DataManager dataManager, TaskListener<ShoppingListArticleItem> taskListener, TaskStaleDataListener<ShoppingListArticleItem> taskStaleDataListener) {
        // The pair's first and second values map in order to the search's two arguments, so
        // swapping them in the key changes the request.
        return dataManager.searchArticleBy(stringBooleanPair.first, stringBooleanPair.second, taskListener, taskStaleDataListener);
    }

    @Override
    protected void invalidateCache(Pair<String, Boolean> pair, DataManager dataManager) {
        dataManager.invalidateSearchArticleBy(pair.first, pair.second);
    }
}
