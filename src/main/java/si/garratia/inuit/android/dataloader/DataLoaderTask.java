/*
 * Runs one load for one loader and buffers its results so they can be replayed after the owner has
 * been paused. The manager creates it, copying the loader's ids and settings, then calls start,
 * which passes the task itself to getData as the DataListener. Preloads and the finished result
 * are stored, and forwarded to the manager only while not paused; resume replays what is stored.
 * After cancel, later callbacks are ignored.
 */
package si.garratia.inuit.android.dataloader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class DataLoaderTask<TInput, TNextResult, TFinishedResult> implements DataListener<TNextResult, TFinishedResult> {

    private final String ownerId;
    private final int loaderId;
    /**
     * Weak, so a task kept across a configuration change does not keep the old loader alive; start
     * needs the loader to still be reachable.
     */
    private WeakReference<DataLoader<TInput, TNextResult, TFinishedResult>> loaderRef;

    /**
     * Copied at construction, so the task keeps these values even if the loader is gone later.
     */
    private final int preloadDataSize;
    private final boolean indicateLoading;

    private final TInput input;

    private final DataLoaderManager manager;

    private boolean paused;
    private boolean running;
    private boolean cancelled;

    private List<TNextResult> preloadResults;
    private TFinishedResult finishedResult;

    public DataLoaderTask(DataLoader<TInput, TNextResult, TFinishedResult> loader, TInput input, DataLoaderManager manager) {
        loaderRef = new WeakReference<>(loader);
        this.ownerId = loader.getOwnerId();
        this.loaderId = loader.getLoaderId();

        this.input = input;
        this.manager = manager;

        this.preloadDataSize = loader.getPreloadDataSize();
        this.indicateLoading = loader.shouldIndicateLoading();
    }

    /**
     * running is set before getData, so a synchronous onFinished inside it leaves the task not
     * running instead of being overwritten.
     */
    void start() {
        running = true;
        loaderRef.get().getData(input, this);
    }

    boolean isPreloadDone() {
        // Done when at least preloadDataSize preloads have arrived. With the default of 1, that is
        // after the first onPreload.
        return preloadResults != null && preloadResults.size() >= preloadDataSize;
    }

    boolean isRunning() {
        return running;
    }

    /**
     * Replays the finished result if present, else every stored preload in arrival order;
     * onFinished clears the preloads, so both are never replayed.
     */
    void resume() {
        paused = false;
        if (finishedResult != null) {
            manager.deliverFinished(ownerId, loaderId, finishedResult);
        } else if (preloadResults != null) {
            for (TNextResult preload : preloadResults) {
                manager.deliverPreload(ownerId, loaderId, preload);
            }
        }
    }

    void pause() {
        paused = true;
    }

    /**
     * Clearing running stops the task from counting as loading; the cancelled flag turns later
     * callbacks into no-ops.
     */
    void cancel() {
        running = false;
        cancelled = true;
        DataLoader<TInput, TNextResult, TFinishedResult> loader = loaderRef.get();
        if (loader != null) {
            loader.onDestroy();
        }
    }

    int getLoaderId() {
        return loaderId;
    }

    @Override
    public void onFinished(TFinishedResult result) {
        // running goes false even when cancelled, so the task never counts as loading afterwards.
        running = false;
        if (cancelled) {
            return;
        }
        // Preloads are dropped once the final result exists, so resume replays only that result.
        preloadResults = null;
        finishedResult = result;
        if (!paused) {
            manager.deliverFinished(ownerId, loaderId, result);
        }
    }

    @Override
    public void onPreload(TNextResult result) {
        if (cancelled) {
            return;
        }
        if (preloadResults == null) {
            preloadResults = new ArrayList<>();

        }
        // Results are kept even after delivery, so every later resume replays all of them.
        preloadResults.add(result);
        if (!paused) {
            manager.deliverPreload(ownerId, loaderId, result);
        }
    }

    public boolean shouldIndicateLoading() {
        return indicateLoading;
    }

}
