/*
 * Presenter that loads one shopping-list article for a query string and hands it to a DataView.
 * setQuery must run before the view is created, because onViewCreated skips the base load while
 * the query is null; getInput then wraps the query with a fixed true flag as the cached loader's
 * input.
 */
package plus.spar.si.ui.shoppinglist.details;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class ShoppingListArticleLoader extends ServerDataPresenter<DataView<ShoppingListArticleItem>, Pair<String, Boolean>, ShoppingListArticleItem> {

    private String query;

    public ShoppingListArticleLoader(Fragment fragment, DataView<ShoppingListArticleItem> view) {
        super(fragment, view);
    }

    @Override
    public void onViewCreated() {
        if (query != null) {
            super.onViewCreated();
        }
    }

    @Override
    protected DataLoaderWithCache<Pair<String, Boolean>, ShoppingListArticleItem> createDataLoader(
            DataLoaderListener<ShoppingListArticleItem, DataLoaderResult<ShoppingListArticleItem>> listener) {
        // Fully qualified because this class shares its simple name with the loader it creates.
        return new app.shoppinglist.ShoppingListArticleLoader(listener);
    }

    @Override
    protected Pair<String, Boolean> getInput() {
        return new Pair<>(query, true);
    }

    @Override
    protected boolean isEmpty(ShoppingListArticleItem data) {
        // Only a null result counts as empty, so any returned item is shown.
        return data == null;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
