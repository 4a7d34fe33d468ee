/*
 * Loads data for a DataLoaderWithCache by starting a server task built by a subclass and routing
 * its results back to the data listener. getData wraps the listener once and hands the same
 * wrapper to execute as both the normal and the stale-data listener; the returned runner is kept
 * so onDestroy can cancel it.
 */
package plus.spar.si.api;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public abstract class BaseGetDataLoader<TInput, TResult> extends DataLoaderWithCache<TInput, TResult> {
    private TaskRunner<TResult> runner;
    private final DataManager dataManager = DataManager.getInstance();

    public BaseGetDataLoader(DataLoaderListener<TResult, DataLoaderResult<TResult>> listener) {
        super(listener);
    }

    @Override
    public final void getData(TInput input, DataListener<TResult, DataLoaderResult<TResult>> listener) {
        DataLoaderApiListener<TResult> loaderApiListener = new DataLoaderApiListener<>(listener);

        // Only the latest runner is kept, so if getData runs twice the earlier task is no longer
        // cancelled by onDestroy.
        runner = execute(input, dataManager, loaderApiListener, loaderApiListener);
    }

    /**
     * Passed to cancel; false by default, so a running task isn't interrupted unless a subclass
     * overrides this.
     */
    protected boolean interruptOnCancel() {
        return false;
    }

    @Override
    protected void invalidateCache(TInput input) {
        invalidateCache(input, dataManager);
    }

    @Override
    protected void onDestroy() {
        if (runner != null) {
            runner.cancel(interruptOnCancel());
        }
    }

    protected abstract TaskRunner<TResult> execute(TInput input, DataManager dataManager,
                                                   TaskListener<TResult> taskListener,
                                                   TaskStaleDataListener<TResult> staleDataListener);

    protected abstract void invalidateCache(TInput input, final DataManager dataManager);
}
