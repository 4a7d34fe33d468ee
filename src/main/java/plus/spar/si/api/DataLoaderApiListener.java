/*
 * Adapts server API task callbacks to a data loader listener. Stale cached data goes to onPreload.
 * Both failure and success reach onFinished, wrapped in a DataLoaderResult that holds an error
 * flag, an exception and data.
 */
package plus.spar.si.api;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class DataLoaderApiListener<TResult> implements TaskListener<TResult>, TaskStaleDataListener<TResult> {

  private DataListener<TResult, DataLoaderResult<TResult>> dataLoaderListener;

  public DataLoaderApiListener(DataListener<TResult, DataLoaderResult<TResult>> dataLoaderListener) {
    this.dataLoaderListener = dataLoaderListener;
  }

  @Override
  public void onFailed(Throwable throwable) {
    // A failed task is reported with error true and no data.
    dataLoaderListener.onFinished(new DataLoaderResult<>(true, throwable, null));
  }

  @Override
  public void onStaleData(TResult result) {
    dataLoaderListener.onPreload(result);
  }

  @Override
  public void onSuccess(Result<TResult> result) {
    // A success is flagged as not an error even when the result carries an exception, which is
    // passed along unchanged.
    dataLoaderListener.onFinished(new DataLoaderResult<>(false, result.getException(), result.getData()));
  }
}
