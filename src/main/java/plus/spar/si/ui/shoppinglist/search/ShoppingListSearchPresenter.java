/*
 * Handles adding an item to one shopping list from the search screen. It checks the list's item
 * limit, records manual items in settings, and adds the item through the shared sync manager. It
 * then clears result 107 and closes the screen by pressing back. Searching itself runs through a
 * SearchDataLoader registered under a fixed loader id.
 */
package plus.spar.si.ui.shoppinglist.search;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import plus.spar.si.AppLogger;
import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.search.SearchResponse;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.ShoppingListItemType;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.BaseFragment;

import app.search.BaseSearchPresenter;
import app.search.SearchView;

class ShoppingListSearchPresenter extends BaseSearchPresenter {

	private final String shoppingListId;

	ShoppingListSearchPresenter( Fragment fragment, SearchView view, String shoppingListId) {
        super(fragment, view);
        this.shoppingListId = shoppingListId;
    }

    @Override
    public void addToShoppingList(ShoppingListItem item) {


		// If no list matches the id, the limit check is skipped and the add still goes ahead.
		final ShoppingList shoppingList = SyncShoppingListManager.getInstance().getShoppingList(this.shoppingListId);

		if( shoppingList != null && SyncShoppingListManager.getInstance().limitOfItemsReached(shoppingList) ) {
			getView().showItemLimitReached();
			return;
		}

        // Recorded manual items are what the fragment's showSearchResults reads back through
        // getAddedManualSearchItems when it builds its manual rows.
        if (item.getType() == ShoppingListItemType.MANUAL) {
            SettingsManager.addManualSearchItem(item);
        }

		SyncShoppingListManager.getInstance().addShoppingListItem(this.shoppingListId, item, "0");

        ((BaseFragment) getFragment()).clearResult(107);

        // By this point the item is already added, so a detached fragment only loses the back
        // navigation, and that case is logged together with the item.
        final ComponentActivity activity = getFragment().getActivity();

        if (activity != null) {
            activity.onBackPressed();
        }
        else {
            AppLogger.logInfo("ShoppingListSearchPresenter::onItemClick - activity was null for following item: " + item.toString());
        }
    }

    @Override
    protected BaseGetDataLoader<String, SearchResponse> createDataLoader() {
        // The presenter is the loader's listener, so search results flow back through the base
        // presenter to the view.
        return new SearchDataLoader(this);
    }

    @Override
    protected int getLoaderId() {
        return R.id.shopping_list_search_dataloader;
    }
}
