/*
 * Sets up search screens that fill one RecyclerView adapter with titled result sections and leave
 * the screen when the keyboard closes on an empty query. Subclasses call addArticleItems and
 * addPromotionItems to append a header and one row per entry. Each row receives the fragment's
 * loader, cast to ShoppingListCallback, so a tap reaches the loader. Keyboard-closed events arrive
 * through an EventBus subscriber, and subclasses supply the search view whose text it checks.
 */
package plus.spar.si.ui.search;

import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import hu.spar.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.search.BaseSearchPresenter;
import app.search.SearchView;
import app.search.ShoppingListCallback;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.event.KeyboardClosedEvent;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.SparSearchView;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public abstract class BaseSearchFragment<T extends BaseSearchPresenter> extends DataLoaderFragment<T>
        implements SearchView, SparSearchView.SearchQueryListener {

    /**
     * The add methods append here. It is not assigned in this class, so a subclass must set it
     * before any add call.
     */
    protected RecyclerViewAdapter adapter;

    /**
     * A header is appended only when shouldAdd is true, so an empty section gets no title.
     */
    private void addHeader(boolean shouldAdd, String title) {
        if (shouldAdd) {
            adapter.add(new SearchHeaderItem(title));
        }
    }

    /**
     * Appends the "all products" header, then one row per article in list order. Returns true when
     * the list was empty and nothing was added. The loader must implement ShoppingListCallback, or
     * the cast throws.
     */
    protected boolean addArticleItems(List<ShoppingListArticleItem> articles) {
        boolean isEmpty = articles.isEmpty();
        addHeader(!isEmpty, getResources().getString(R.string.general_product_search_all_products));

        for (ShoppingListArticleItem article : articles) {
            ShoppingListItem item = ShoppingListItem.createArticleItem(article);
            adapter.add(new SearchItem((ShoppingListCallback) getLoader(), item));
        }

        return isEmpty;
    }

    /**
     * Works like addArticleItems for promotions. Rows use SearchPromotionItem so their price and
     * description can be shown. Returns true when nothing was added.
     */
    protected boolean addPromotionItems(List<CatalogItem> promotions) {
        boolean noPromotions = promotions.isEmpty();
        addHeader(!noPromotions, getResources().getString(R.string.general_product_search_promotions));

        for (CatalogItem promotion : promotions) {
            ShoppingListItem item = ShoppingListItem.createPromotionItem(promotion);
            adapter.add(new SearchPromotionItem((ShoppingListCallback) getLoader(), item));
        }

        return noPromotions;
    }

    /**
     * A hidden child fragment ignores the event. Otherwise an empty query is treated as a back
     * press: a cleared query plus a closed keyboard leaves the screen, while typing "milk" keeps
     * it open. A null search view or a detached activity does nothing.
     */
    @Subscribe
    public void onMessageEvent(KeyboardClosedEvent event) {
        if (isHiddenChild()) {
            return;
        }

        SparSearchView searchView = getSearchView();
        if (searchView != null && TextUtils.isEmpty(searchView.getText())) {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    protected abstract SparSearchView getSearchView();
}
