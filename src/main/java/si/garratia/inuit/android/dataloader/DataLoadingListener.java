package si.garratia.inuit.android.dataloader;

/**
 * Callbacks about an owner's loading state. Each one is wrapped in ListenerWrapper, so a repeated
 * state is reported once.
 */
public interface DataLoadingListener {

    /**
     * Called when a DataLoaderTask that indicates loading is running and has not yet
     * delivered all its preload results.
     */
    void onDataLoadingStarted();

    /**
     * Called when all running DataLoaderTasks that indicate loading have delivered
     * their preload results.
     */
    void onDataLoadingPreloadFinished();

    /**
     * Called when no DataLoaderTask that indicates loading is running any more.
     */
    void onDataLoadingFinished();

}
