/*
 * Loads one shopping list by id through the shared sync manager and reloads it when list-update or
 * reminder events arrive on the default event bus. The last id given to load is remembered so the
 * event handlers can re-request that same list. The loader registers on the bus with the base
 * loader's event registration and unregisters with it, so events are handled only between those
 * two calls.
 */
package app.shoppinglist;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.event.ShoppingListReminderEvent;
import plus.spar.si.api.event.ShoppingListsUpdatedEvent;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class ShoppingListDataLoader extends DataLoaderWithCache<String, ShoppingList> {
    private String listId;

    ShoppingListDataLoader(DataLoaderListener<ShoppingList, DataLoaderResult<ShoppingList>> listener) {
        super(listener);
    }

    @Override
    protected boolean shouldIndicateLoading() {
        // Loads run without a loading indicator.
        return false;
    }

    @Override
    public void getData(String listId, DataListener<ShoppingList, DataLoaderResult<ShoppingList>> dataListener) {
        SyncShoppingListManager.getInstance().getShoppingList(listId, dataListener);
    }

    @Override
    public void invalidateCache(String listId) {
        // The id is ignored: the manager's whole cache is cleared, not only this list's entry.
        SyncShoppingListManager.getInstance().invalidateCache();
    }

    @Override
    public void load(String listId, boolean invalidateCache) {
        super.load(listId, invalidateCache);
        // Set after the base load; until the first load, events invalidate with a null id.
        this.listId = listId;
    }

    @Override
    public void onEventRegister() {
        super.onEventRegister();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEventUnregister() {
        super.onEventUnregister();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any shopping-list update, not only one for this list, triggers a reload of the remembered
     * list.
     */
    @Subscribe
    public void onMessageEvent(ShoppingListsUpdatedEvent event) {
        invalidate(this.listId, false);
    }

    @Subscribe
    public void onMessageEvent(ShoppingListReminderEvent event) {
        invalidate(this.listId, false);
    }
}
