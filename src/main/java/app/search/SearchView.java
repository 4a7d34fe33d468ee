/*
 * Receives search results, under the query that produced them, and item-limit notices.
 */
package app.search;

import app.mvp.LoadingView;

import plus.spar.si.api.search.SearchResponse;

public interface SearchView extends LoadingView {
    void showSearchResults(String searchQuery, SearchResponse searchResponse);

    void showItemLimitReached();
}
