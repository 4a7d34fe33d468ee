/*
 * Adapts the shared GET data loader to product search by forwarding both of its hooks to the
 * DataManager. The base class supplies the query string, so fetching and cache invalidation are
 * keyed by the same text.
 */
package plus.spar.si.ui.shoppinglist.search;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.search.SearchResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

class SearchDataLoader extends BaseGetDataLoader<String, SearchResponse> {

	SearchDataLoader( DataLoaderListener<SearchResponse, DataLoaderResult<SearchResponse>> listener) {
        super(listener);
    }

    @Override
    protected TaskRunner<SearchResponse> execute(final String query, DataManager dataManager, final TaskListener<SearchResponse> listener, final TaskStaleDataListener<SearchResponse> staleListener) {
        // Both listeners are passed on so the manager can report fresh results and stale data
        // separately, and the returned runner goes back to the base class.
        return dataManager.search(query, listener, staleListener);
    }

    @Override
    protected void invalidateCache(final String query, final DataManager dataManager) {
        // Invalidation uses the same query string that execute received, so it targets that
        // search's results.
        dataManager.invalidateSearch(query);
    }
}
