package si.garratia.inuit.android.serverapi;

/**
 * Given cached data while fresh data is loading.
 */
public interface TaskStaleDataListener<T> {
    void onStaleData(T result);
}
