/*
 * Base class for a loader: a subclass fetches data in getData and reports through a DataListener,
 * while the DataLoaderManager runs it as a task and routes results back through deliverPreload and
 * deliverFinished to the listener, tagged with the loader id. Owner id, loader id and manager are
 * set when the loader is registered, so load and destroy work only afterwards, because both call
 * the manager.
 */
package si.garratia.inuit.android.dataloader;

public abstract class DataLoader<TInput, TPreloadResult, TFinishedResult> {

    private String ownerId;
    private int loaderId;
    private DataLoaderManager manager;
    private DataLoaderListener<TPreloadResult, TFinishedResult> listener;

    public DataLoader(DataLoaderListener<TPreloadResult, TFinishedResult> listener) {
        this.listener = listener;
    }

    /**
     * Number of preload results a task needs before its preload counts as done.
     */
    protected int getPreloadDataSize() {
        return 1;
    }

    /**
     * Fetches data. Reports preloaded and finished data back to the listener.
     */
    public abstract void getData(TInput input, DataListener<TPreloadResult, TFinishedResult> dataListener);

    void deliverPreload(Object data) {
        if (listener != null) {
            // Unchecked cast from the manager's Object; with erased generics a wrong type surfaces
            // inside the listener, not here.
            listener.onDataLoaderPreload(loaderId, (TPreloadResult) data);
        }
    }

    void deliverFinished(Object data) {
        if (listener != null) {
            //noinspection unchecked
            listener.onDataLoaderFinished(loaderId, (TFinishedResult) data);
        }
    }

    /**
     * Cancels the running task of this loader.
     */
    public void destroy() {
        manager.cancelLoader(this);
    }

    public void load() {
        load(false);
    }

    public void load(boolean forceLoad) {
        // Passes a null input; with forceLoad false a task already present for this loader id
        // keeps running and no new one starts.
        manager.startLoad(this, null, forceLoad);
    }

    public void load(TInput input) {
        load(input, false);
    }

    public void load(TInput input, boolean forceLoad) {
        manager.startLoad(this, input, forceLoad);
    }

    /**
     * Hook called when the task is cancelled, provided the loader is still reachable then.
     */
    protected void onDestroy() {

    }

    /**
     * Read once when a task is created; returning false keeps the task out of the loading state
     * reported to DataLoadingListeners.
     */
    protected boolean shouldIndicateLoading() {
        return true;
    }

    int getLoaderId() {
        return loaderId;
    }

    void setLoaderId(int loaderId) {
        this.loaderId = loaderId;
    }

    void setManager(DataLoaderManager manager) {
        this.manager = manager;
    }

    String getOwnerId() {
        return ownerId;
    }

    void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
