/*
 * Fetches the shop list through DataManager without any input parameter. Cache invalidation drops
 * the stored shops, and each successful fetch records the current time as the shops timestamp in
 * settings before the result goes on to the caller's listener. Failures are forwarded unchanged
 * and leave the timestamp as it was.
 */
package app.shop.select;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.location.ShopsResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class ShopsDataLoader extends BaseGetDataLoader<Void, ShopsResponse> {

  public ShopsDataLoader(DataLoaderListener<ShopsResponse, DataLoaderResult<ShopsResponse>> listener) {
    super(listener);
  }

  @Override
  protected void invalidateCache(Void parameter, DataManager dataManager) {
    dataManager.invalidateShops();
  }

  @Override
  protected TaskRunner<ShopsResponse> execute(Void parameter, DataManager dataManager,
      TaskListener<ShopsResponse> callback, TaskStaleDataListener<ShopsResponse> staleDataListener) {
    return dataManager.getShops(new TaskListener<ShopsResponse>() {
      @Override
      public void onFailed(Throwable t) {
        callback.onFailed(t);
      }

      @Override
      public void onSuccess(Result<ShopsResponse> response) {
        // Stored before the callback runs, so code reacting to the success already sees the
        // updated timestamp.
        SettingsManager.setShopsLastTimestamp(System.currentTimeMillis());
        callback.onSuccess(response);
      }
    });
  }
}
