/*
 * Loads one catalog through DataManager, keyed by catalog id and a refresh flag, and remembers the
 * last request so EventBus events can invalidate and reload it. The events reach it only between
 * onEventRegister and onEventUnregister, where it registers itself with the default EventBus after
 * the base class runs. A null request to execute falls back to catalog 1 without refresh.
 */
package plus.spar.si.ui.catalog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.event.ShoppingListsUpdatedEvent;
import plus.spar.si.api.event.SuperShopCardChangedEvent;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class CatalogDataLoader extends BaseGetDataLoader<CatalogDataLoader.CatalogRequest, CatalogResponse> {

    /**
     * The last request given to load. It is null until load has run, and both event handlers pass
     * it on to invalidate as is.
     */
    private CatalogRequest currentRequest;

    public CatalogDataLoader(DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> listener) {
        super(listener);
    }

    @Override
    protected TaskRunner<CatalogResponse> execute(CatalogRequest request, DataManager dataManager, TaskListener<CatalogResponse> listener, TaskStaleDataListener<CatalogResponse> staleListener) {
        if (request == null) {
            request = new CatalogRequest(1, false);
        }
        return dataManager.getCatalog(request.catalogId, request.refresh, listener, staleListener);
    }

    @Override
    protected void invalidateCache(CatalogDataLoader.CatalogRequest request, DataManager dataManager) {
        // The request is dereferenced directly here, so unlike execute there is no default for a
        // null request.
        dataManager.invalidateCatalog(request.catalogId, request.refresh);
    }

    @Override
    public void load(CatalogDataLoader.CatalogRequest request, boolean force) {
        super.load(request, force);
        // Stored after the base load starts, so later events reload this same catalog id and
        // refresh flag.
        this.currentRequest = request;

        correctInvalidInvalidateData(request);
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

    @Subscribe
    public void onMessageEvent(SuperShopCardChangedEvent event) {
        // Reload the current catalog when the super shop card changes
        invalidate(currentRequest, false);
    }

    @Subscribe
    public void onMessageEvent(ShoppingListsUpdatedEvent event) {
        // Only an updated item id equal to "0" triggers a reload. Shopping list updates with any
        // other id are ignored.
        if (event.getUpdatedItemId().equals("0")) {
            invalidate(currentRequest, false);
        }
    }

    /**
     * An immutable pair of catalog id and refresh flag. It is used both to fetch and to invalidate
     * the cached catalog.
     */
    public static class CatalogRequest {
        public final int catalogId;
        public final boolean refresh;

        public CatalogRequest(int catalogId, boolean refresh) {
            this.catalogId = catalogId;
            this.refresh = refresh;
        }
    }
}
