package plus.spar.si.ui.shoppinglist.share;

import android.util.Pair;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.shoppinglist.ShoppingList;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

/**
 * Share shopping list to given user.
 *
 * Takes a {@link Pair} of {@link ShoppingList} and user ID. Returns nothing on success.
 * So DataLoader's response is {@link Void} class.
 */
class ShareShoppingListLoader extends BasePostDataLoader<Pair<ShoppingList, String>, Void>
{
    ShareShoppingListLoader(
        final DataLoaderListener<Void, DataLoaderResult<Void>> listener, final boolean cancelOnDestroy)
    {
        super(listener, cancelOnDestroy);
    }

    /**
     * params.first is the list to share and params.second is the ID of the receiving user. Both go
     * straight to shareShoppingList in that order.
     */
    @Override
    protected TaskRunner<Void> execute(
        final Pair<ShoppingList, String> params, final DataManager api, final TaskListener<Void> listener)
    {
        return api.shareShoppingList(params.first, params.second, listener);
    }
}
