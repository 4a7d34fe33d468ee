package plus.spar.si.ui.shoppinglist.landing;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.event.ShoppingListReminderEvent;
import plus.spar.si.api.event.ShoppingListsUpdatedEvent;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.api.shoppinglist.SyncShoppingListResponse;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.dataloader.DataLoaderListener;

/**
 * Loads every list from the SyncShoppingListManager singleton and reloads on list-update and
 * reminder events.
 */
public class ShoppingListDataLoader extends DataLoaderWithCache<Void, SyncShoppingListResponse> {

    ShoppingListDataLoader(
            DataLoaderListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> resultListener
    ) {
        super(resultListener);
    }

    @Override
    public void getData(
            Void value, DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> dataListener
    ) {
        SyncShoppingListManager.getInstance().getShoppingLists(dataListener);
    }

    @Override
    public void invalidateCache(Void value) {
        // Clears the manager's cache, which every user of getInstance shares.
        SyncShoppingListManager.getInstance().invalidateCache();
    }

    @Override
    public void onEventRegister() {
        super.onEventRegister();
        // Registering again without unregistering makes EventBus throw, so register and unregister
        // must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEventUnregister() {
        super.onEventUnregister();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(ShoppingListsUpdatedEvent shoppingListsUpdatedEvent) {
        // Both events trigger the same reload of the whole list set.
        invalidate(null, false);
    }

    @Subscribe
    public void onMessageEvent(ShoppingListReminderEvent shoppingListReminderEvent) {
        invalidate(null, false);
    }
}
