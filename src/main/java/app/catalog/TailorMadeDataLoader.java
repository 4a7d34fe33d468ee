/*
 * Loads the tailor-made catalogs through DataManager for TailorMadeCatalogHandler. It invalidates
 * them when a shopping-list update event arrives with a matching item id. The loader listens on
 * the default EventBus only between onEventRegister and onEventUnregister, so events posted
 * outside that window never reach it.
 */
package app.catalog;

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

public class TailorMadeDataLoader extends BaseGetDataLoader<Void, TailorMadeResponse>
{


	public TailorMadeDataLoader(DataLoaderListener<TailorMadeResponse, DataLoaderResult<TailorMadeResponse>> callback)
	{
		super(callback);
	}


	@Override
	public void onEventRegister()
	{
		super.onEventRegister();
		// Registration needs the public @Subscribe method below. Registering the same instance
		// twice without unregistering makes EventBus throw.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onEventUnregister()
	{
		super.onEventUnregister();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onMessageEvent(ShoppingListsUpdatedEvent event)
	{
		// Only an updated item id equal to the string "0" triggers invalidation, and any other id
		// is ignored. The id must be non-null, because equals is called on it.
		if (event.getUpdatedItemId().equals("0"))
		{
			// null is the only value the Void model type can take.
			invalidate(null, false);
		}
	}

	@Override
	protected TaskRunner<TailorMadeResponse> execute(Void dataModel, DataManager dataManager, TaskListener<TailorMadeResponse> listener, TaskStaleDataListener<TailorMadeResponse> staleDataListener)
	{
		return dataManager.getTailorMadeCatalogs(listener, staleDataListener);
	}

	@Override
	protected void invalidateCache(Void dataModel, DataManager dataManager)
	{
		// Cache clearing is delegated to DataManager.invalidateTailorMade. With a Void model there
		// is nothing to key the cache on.
		dataManager.invalidateTailorMade();
	}
}
