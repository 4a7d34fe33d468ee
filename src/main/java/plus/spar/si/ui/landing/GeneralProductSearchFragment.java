/*
 * Product search screen. Typing and search actions in the search view go to a
 * ShoppingListSearchItem loader. showSearchResults fills the list with promotions and articles, or
 * with an empty-state row when neither adds anything. The list and adapter exist only between
 * createContentView and onDestroyView, so each use checks adapter for null. The keyboard opens
 * only on a fresh start, not after recreation.
 */
package plus.spar.si.ui.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import app.home.items.SearchEmptyItem;
import app.home.items.ShoppingListSearchItem;

import app.search.SearchView;

import plus.spar.si.api.search.SearchResponse;
import plus.spar.si.ui.controls.SparSearchView;
import plus.spar.si.ui.search.BaseSearchFragment;

public class GeneralProductSearchFragment extends BaseSearchFragment<ShoppingListSearchItem>
    implements SearchView, SparSearchView.SearchQueryListener {

  @BindView(R.id.search_view) SparSearchView searchView;
  private RecyclerView recyclerView;

  @Override
  protected SparSearchView getSearchView() {
    return searchView;
  }

  @Override
  public void showItemLimitReached() {
    showTooManyItemsDialog();
  }

  @Override
  protected ShoppingListSearchItem createLoader() {
    return new ShoppingListSearchItem(this, this);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_general_product_search, container, false);
    recyclerView = view.findViewById(R.id.recycler_view);
    adapter = ViewUtils.setupVerticalList(getContext(), recyclerView);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.recyclerView = null;
    this.adapter = null;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Set on every resume, so query events reach this fragment whenever it is showing.
    searchView.setOnSearchQueryChangeListener(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (savedInstanceState == null) {
      searchView.showKeyboard();
    }

    // Adds the empty row only to an empty list, so a list that already holds items gets no extra
    // row.
    if (adapter != null && adapter.getAddedItemsCount() == 0) {
      adapter.add(new SearchEmptyItem());
    }
  }

  @Override public void onSearchAction(String query) {
    // The second argument is true for an explicit search action and false for typing in
    // onQueryTextChanged.
    getLoader().search(query, true);
  }

  @Override public void onQueryTextChanged(String query) {
    getLoader().search(query, false);
  }

  /**
   * The done action is ignored; only search actions and text changes start a search.
   */
  @Override public void onDoneAction(String query) {

  }

  @Override
  public void showSearchResults(String query, SearchResponse searchResponse) {
    boolean noPromotions = false;
    boolean noArticles = false;
    if (adapter != null) {
      // Cleared first so new results replace the old ones instead of being appended.
      adapter.clear();
      noPromotions = addPromotionItems(searchResponse.getPromotions());
      noArticles = addArticleItems(searchResponse.getItems());

      // Each helper's boolean result decides the empty row: it is added only when both return
      // true.
      if (noPromotions && noArticles) {
        adapter.add(new SearchEmptyItem());
      }

      adapter.notifyDataSetChanged();
    }
  }

}
