/*
 * Runs a general search for a query string through DataManager and invalidates the cached result
 * for that same string. ShoppingListSearchItem creates it and passes itself as the listener, which
 * the package-private constructor allows only from within this package.
 */
package app.home.items;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.search.SearchResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class GeneralSearchDataLoader extends BaseGetDataLoader<String, SearchResponse> {

    GeneralSearchDataLoader(
            DataLoaderListener<SearchResponse, DataLoaderResult<SearchResponse>> listener) {
        super(listener);
    }

    @Override
    protected TaskRunner<SearchResponse> execute(String param, DataManager dm,
            TaskListener<SearchResponse> listener, TaskStaleDataListener<SearchResponse> staleDataListener) {
        return dm.generalSearch(param, listener, staleDataListener);
    }

    @Override
    protected void invalidateCache(String param, DataManager dm) {
        // Only the entry for this exact query string is dropped; other queries keep theirs.
        dm.invalidateGeneralSearch(param);
    }

}
