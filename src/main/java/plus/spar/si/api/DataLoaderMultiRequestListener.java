/*
 * Forwards a multi-request's callbacks to a data listener unchanged: stale data to onPreload and
 * the finished DataLoaderResult to onFinished.
 */
package plus.spar.si.api;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.serverapi.MultiRequest;

public class DataLoaderMultiRequestListener<T> implements MultiRequest.Listener<DataLoaderResult<T>, T> {

  private final DataListener<T, DataLoaderResult<T>> dataListener;

  public DataLoaderMultiRequestListener(DataListener<T, DataLoaderResult<T>> dataListener) {
    this.dataListener = dataListener;
  }

  @Override
  public void onStaleData(T data) {
    dataListener.onPreload(data);
  }

  @Override
  public void onFinished(DataLoaderResult<T> response) {
    dataListener.onFinished(response);
  }
}
