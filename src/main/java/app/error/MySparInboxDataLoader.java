/*
 * Loads the MySpar inbox as a cached GET through the DataManager and invalidates it on three
 * EventBus events: user updates from any source other than GET_USER_DETAILS, shopping list updates
 * for item id "0", and a completed favourites selection. Each invalidation passes a null request,
 * matching the Void request type. Bus registration is tied to the loader's register and unregister
 * hooks, so these handlers fire only while the loader is registered.
 */
package app.error;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.event.MyFavouritesSelectionDoneEvent;
import plus.spar.si.api.event.ShoppingListsUpdatedEvent;
import plus.spar.si.api.event.UserUpdatedEvent;
import plus.spar.si.api.myspar.MySparInboxResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class MySparInboxDataLoader extends BaseGetDataLoader<Void, MySparInboxResponse> {

    public MySparInboxDataLoader(DataLoaderListener<MySparInboxResponse, DataLoaderResult<MySparInboxResponse>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    public void onEventRegister() {
        super.onEventRegister();
        // Must stay paired with the unregister below, or the default EventBus keeps a reference to
        // this loader.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEventUnregister() {
        super.onEventUnregister();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onMessageEvent(UserUpdatedEvent event) {
        // not from user details
        if (event.getUpdatedFrom() != UserUpdatedEvent.UpdatedFrom.GET_USER_DETAILS) {
            // Any other update source invalidates; GET_USER_DETAILS updates leave the inbox cache
            // as it is.
            invalidate(null, false);
        }
    }

    @Override
    protected TaskRunner<MySparInboxResponse> execute(Void request, DataManager dataManager, TaskListener<MySparInboxResponse> taskListener, TaskStaleDataListener<MySparInboxResponse> taskStaleDataListener) {
        // Besides the two listeners, passes true and the shared
        // DataManager.MAX_CACHE_SPAM_PREVENTION_TIME constant to the inbox fetch.
        return dataManager.getMySparInbox(taskListener, taskStaleDataListener, true, DataManager.MAX_CACHE_SPAM_PREVENTION_TIME);
    }

    @Override
    protected void invalidateCache(Void request, DataManager dataManager) {
        dataManager.invalidateMySparInbox();
    }

    @Subscribe
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onMessageEvent(ShoppingListsUpdatedEvent event) {
        // Only the item id string "0" triggers invalidation; equals is called on the id, so a null
        // id would throw here.
        if (event.getUpdatedItemId().equals("0")) {
            invalidate(null, false);
        }
    }

    @Subscribe
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onMessageEvent(MyFavouritesSelectionDoneEvent event) {
        // Any completed favourites selection invalidates, whatever the event contents.
        invalidate(null, false);
    }
}
