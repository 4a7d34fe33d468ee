/*
 * Loads tailor-made catalog details through DataManager and reloads them when an EventBus
 * shopping-list update reports the item id "0". The EventBus subscription follows the base
 * loader's register and unregister hooks, so events arrive only between those calls. execute and
 * invalidateCache plug the fetch and the cache drop into BaseGetDataLoader.
 */
package app.catalog2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.TailorMadeResponse;
import plus.spar.si.api.event.ShoppingListsUpdatedEvent;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class TailorMadeDataLoader extends BaseGetDataLoader<Void, TailorMadeResponse> {
    public TailorMadeDataLoader(DataLoaderListener<TailorMadeResponse, DataLoaderResult<TailorMadeResponse>> listener) {
        super(listener);
    }

    @Override
    public void onEventRegister() {
        super.onEventRegister();
        // greenrobot EventBus throws if the same object registers twice, so these hooks must be
        // called in pairs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEventUnregister() {
        super.onEventUnregister();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(ShoppingListsUpdatedEvent updatedEvent) {
        // Only updates whose item id is the string "0" invalidate. Other ids leave the loaded
        // details in place, and the base loader decides what the false argument selects.
        if (updatedEvent.getUpdatedItemId().equals("0")) {
            invalidate(null, false);
        }
    }

    @Override
    protected TaskRunner<TailorMadeResponse> execute(Void inputData, DataManager dataManager, TaskListener<TailorMadeResponse> listener, TaskStaleDataListener<TailorMadeResponse> taskListener) {
        return dataManager.getTailorMadeCatalogsDetails(listener, taskListener);
    }

    @Override
    protected void invalidateCache(Void inputData, DataManager dataManager) {
        dataManager.invalidateTailorMadeDetails();
    }


}
