/*
 * Shows search results for adding items to one shopping list, and turns typed text into manual
 * items. The list id is read from the fragment arguments in onCreate and handed to the presenter
 * in createLoader. Each text change starts a search through the presenter. Results come back to
 * showSearchResults, which rebuilds the adapter with manual entries first, then promotions, then
 * articles. Pressing done adds the text as a manual item, and the presenter can answer with
 * showItemLimitReached instead.
 */
package plus.spar.si.ui.shoppinglist.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.Set;

import app.search.SearchView;

import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.search.SearchResponse;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.ui.controls.SparSearchView;
import plus.spar.si.ui.search.BaseSearchFragment;
import plus.spar.si.ui.search.SearchItem;

public class ShoppingListSearchFragment extends BaseSearchFragment<ShoppingListSearchPresenter> implements SearchView, SparSearchView.SearchQueryListener {

    private static final String FRAGMENT_ARG_SHOPPING_LIST_ID =
    "ShoppingListSearchFragment.shoppingListId";

    @BindView(R.id.search_view)
    SparSearchView searchView;

    private RecyclerView recyclerView;

    private String shoppingListId;

    @Override
    protected ShoppingListSearchPresenter createLoader() {
        // The fragment is passed as both the fragment and the SearchView, so presenter callbacks
        // such as showItemLimitReached and showSearchResults arrive here.
        return new ShoppingListSearchPresenter(this, this, this.shoppingListId);
    }

    @Override
    protected SparSearchView getSearchView() {
        return this.searchView;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_shopping_list_search, container, false);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter is an inherited field that is set here and nulled in onDestroyView, which is
        // why showSearchResults checks it before use.
        this.adapter = ViewUtils.setupVerticalList(getContext(), this.recyclerView);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // Arguments must be present when the fragment is created, and the id is stored before
        // super.onCreate so it is already set for any createLoader call made during the base
        // onCreate.
        this.shoppingListId = arguments.getString(FRAGMENT_ARG_SHOPPING_LIST_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the views here means results that arrive after the view is gone are skipped by
        // the adapter null check in showSearchResults.
        this.recyclerView = null;
        this.adapter = null;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.searchView.setOnSearchQueryChangeListener(this);

        // The keyboard opens only on a fresh start, not when the view is restored from saved
        // state, for example after a rotation.
        if (savedInstanceState == null) {
            this.searchView.showKeyboard();
        }
    }

    @Override
    public void onQueryTextChanged(final String query) {
        // Every text change starts a new search with false as the second argument, and results
        // return through showSearchResults.
        getLoader().search(query, false);
    }

    @Override
    public void onDoneAction(final String query) {
        // Empty or null text is ignored; otherwise the text becomes a manual item, and the
        // presenter either adds it or reports the item limit.
        if (!TextUtils.isEmpty(query)) {
            final ShoppingListItem item = ShoppingListItem.createManualItem(query);
            getLoader().addToShoppingList(item);
        }
    }

    @Override
    public void onSearchAction(final String query) {

    }

    @Override
    public void showItemLimitReached() {
        showTooManyItemsDialog();
    }

    @Override
    public void showSearchResults(final String query, final SearchResponse res) {
        if (this.adapter != null) {
            this.adapter.clear();

            // Manual entries appear only for a non-empty query. The typed query gets its own row
            // first unless the stored set already holds it, in which case it appears once through
            // the loop below. For example, typing "milk" with a stored set of {"milk", "bread"}
            // gives two manual rows, not three.
            if (!TextUtils.isEmpty(query)) {
                final Set<String> addedManualSearchItems = SettingsManager.getAddedManualSearchItems(query);
                final ShoppingListSearchPresenter presenter = getLoader();
                if (!addedManualSearchItems.contains(query)) {
                    final ShoppingListItem manualItem = ShoppingListItem.createManualItem(query);
                    this.adapter.add(new SearchItem(presenter, manualItem));
                }
                for (String manualQuery : addedManualSearchItems) {
                    final ShoppingListItem addedManualItem = ShoppingListItem.createManualItem(manualQuery);
                    this.adapter.add(new SearchItem(presenter, addedManualItem));
                }
            }

            // Promotions and then articles are appended after the manual rows, and a single
            // notifyDataSetChanged refreshes the list after all adds.
            addPromotionItems(res.getPromotions());
            addArticleItems(res.getItems());


            this.adapter.notifyDataSetChanged();
        }
    }
}
