package sharing;

import android.util.Pair;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.shoppinglist.ShoppingList;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

/**
 * Stops sharing a shopping list with one user. Takes a {@link Pair} of the list and the user ID;
 * returns nothing on success.
 */
public class UnshareLoader extends BasePostDataLoader<Pair<ShoppingList, String>, Void> {

    public UnshareLoader(final DataLoaderListener<Void, DataLoaderResult<Void>> listener, final boolean reportOnlyInForeground) {
        super(listener, reportOnlyInForeground);
    }

    @Override
    protected TaskRunner<Void> execute(final Pair<ShoppingList, String> params, final DataManager api, final TaskListener<Void> listener) {
        return api.unShareShoppingList(params.first, params.second, listener);
    }
}
