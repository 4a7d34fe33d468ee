/*
 * Drives a search screen by debouncing query input and loading results through one registered data
 * loader. The loader's results are routed to a SearchView. Subclasses supply the loader and its
 * ID. search cancels any pending or running load, trims the query and schedules a new load. The
 * loader callbacks then push results, or an empty response, to the view under the current query.
 * The query is kept across recreation through the saved-instance Bundle.
 */
package app.search;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.mvp.DataLoaderPresenter;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.search.SearchResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.NoNetworkException;

public abstract class BaseSearchPresenter extends DataLoaderPresenter<SearchView>
        implements DataLoaderListener<SearchResponse, DataLoaderResult<SearchResponse>>, ShoppingListCallback {
    /**
     * Handler() binds to the Looper of the thread that builds the presenter, so delayed searches
     * run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Runs createDataLoader while the subclass's own fields are still uninitialized, because field
     * initializers of this class run before those of the subclass; implementations must not depend
     * on them.
     */
    private final BaseGetDataLoader<String, SearchResponse> dataLoader = createDataLoader();
    /**
     * The last trimmed query; it labels every result shown and is the key passed to the loader.
     */
    private String searchQuery;

    public BaseSearchPresenter(Fragment fragment, SearchView view) {
        super(fragment, view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The query is restored only on recreation; on a fresh create it stays null until
            // search is called.
            searchQuery = savedInstanceState.getString("BaseSearchPresenter.searchQuery");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("BaseSearchPresenter.searchQuery", searchQuery);
    }

    @Override
    protected void registerLoaders() {
        registerLoader(getLoaderId(), dataLoader);
    }

//  LOAD

    private void cancelPendingSearch() {
        // Removes every pending post on this handler, which clears a scheduled search, and then
        // destroys the loader before a new query replaces the old one.
        handler.removeCallbacksAndMessages(null);
        dataLoader.destroy();
    }

    private void loadCurrentQuery() {
        dataLoader.load(searchQuery, true);
    }

    private void scheduleSearch(int delay) {
        handler.postDelayed(this::loadCurrentQuery, delay);
    }

//  DATA LOADER CALLBACKS

    protected boolean isEmptyResponse(SearchResponse response){
        // Only a null item list counts as empty; a non-null list with no items is shown as a
        // result.
        return response.getItems() == null;
    }

    @Override
    public void onDataLoaderFinished(int loaderId, DataLoaderResult<SearchResponse> result) {
        // Results from any other loader ID are ignored.
        if (loaderId == getLoaderId()) {
            boolean error = result.isError();
            // On an error or an empty response the view gets a fresh empty SearchResponse. A toast
            // is shown only when the error is a NoNetworkException; other errors show just the
            // empty result.
            if (!error && !isEmptyResponse(result.getResponse())) {
                getView().showSearchResults(searchQuery, result.getResponse());
            } else {
                getView().showSearchResults(searchQuery, new SearchResponse());
                if (error && result.getException() instanceof NoNetworkException) {
                    getView().showErrorToast(result.getException());
                }
            }
        }
    }

    @Override
    public void onDataLoaderPreload(int loaderId, SearchResponse response) {
        // Preloaded data is shown early only when it is non-empty; an empty preload leaves the
        // view as it was.
        if (loaderId == getLoaderId() && !isEmptyResponse(response)) {
            getView().showSearchResults(searchQuery, response);
        }
    }

    /**
     * Queries are trimmed, so "  ab " becomes "ab". That is two characters, so it loads only when
     * forced. "milk" loads after 1000 ms, and a new call within that time cancels it. A forced
     * search loads with no delay. The view is cleared straight away in every case, and a null
     * query throws on trim.
     */
    public void search(String searchQuery, boolean forceSearch) {
        cancelPendingSearch();

        this.searchQuery = searchQuery.trim();

        if (forceSearch || this.searchQuery.length() >= 3) {
            scheduleSearch(forceSearch ? 0 : 1000);
        }
        getView().showSearchResults(this.searchQuery, new SearchResponse());
    }

    /**
     * Called once from a field initializer, so it must return a ready loader without relying on
     * subclass state.
     */
    protected abstract BaseGetDataLoader<String, SearchResponse> createDataLoader();

    /**
     * Must be stable: the same ID registers the loader and filters its callbacks.
     */
    protected abstract int getLoaderId();
}
