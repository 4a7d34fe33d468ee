/*
 * Cached GET loader for one catalog, keyed by a CatalogRequest. It remembers the last request
 * passed to load and invalidates it again whenever a favourites selection, the shopping lists or
 * the user change on the default EventBus. execute maps the request to a catalog id and a no-cache
 * flag, and falls back to id 0 using the cache when the request is null. invalidateCache does
 * nothing for a null request.
 */
package catalog.presenters;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.event.MyFavouritesSelectionUpdatedEvent;
import plus.spar.si.api.event.ShoppingListsUpdatedEvent;
import plus.spar.si.api.event.UserUpdatedEvent;
import plus.spar.si.ui.catalog.CatalogDataLoader;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class FavouritesCatalogDataLoader extends BaseGetDataLoader<CatalogDataLoader.CatalogRequest, CatalogResponse> {

    public FavouritesCatalogDataLoader(DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    protected TaskRunner<CatalogResponse> execute(CatalogDataLoader.CatalogRequest catalogRequest, DataManager dataManager, TaskListener<CatalogResponse> taskListener, TaskStaleDataListener<CatalogResponse> taskStaleDataListener) {
        // Worked cases: a null request gives catalogId 0 and noCache false; a request with
        // catalogId 5 and refresh true gives 5 and noCache true.
        boolean isFail = catalogRequest == null;
        int catalogId = isFail ? 0 : catalogRequest.catalogId;
        boolean noCache = !isFail && catalogRequest.refresh;
        return dataManager.getCatalog(catalogId, noCache, taskListener, taskStaleDataListener);
    }

    @Override
    protected void invalidateCache(CatalogDataLoader.CatalogRequest catalogRequest, DataManager dataManager) {
        // Without a request there is no catalog id to invalidate, so nothing is cleared.
        if (catalogRequest == null) return;
        dataManager.invalidateCatalog(catalogRequest.catalogId, catalogRequest.refresh);
    }

    /**
     * Last request passed to load; it stays null until load is first called, and the event
     * handlers then invalidate with null.
     */
    private CatalogDataLoader.CatalogRequest currentCatalog;

    @Override
    public void load(CatalogDataLoader.CatalogRequest newCatalog, boolean refresh) {
        super.load(newCatalog, refresh);
        // Stored after the base load, and stored even when newCatalog is null.
        currentCatalog = newCatalog;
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
    public void onMessageEvent(MyFavouritesSelectionUpdatedEvent event) {
        // Event contents are ignored; all three events invalidate the stored request the same way.
        invalidate(currentCatalog, false);
    }

    @Subscribe
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onMessageEvent(ShoppingListsUpdatedEvent event) {
        invalidate(currentCatalog, false);
    }

    @Subscribe
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onMessageEvent(UserUpdatedEvent event) {
        invalidate(currentCatalog, false);
    }

}
