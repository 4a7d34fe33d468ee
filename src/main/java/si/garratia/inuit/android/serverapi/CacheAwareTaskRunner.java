/*
 * Starts a network run for a task and, when the network path was taken, a parallel cache-only run
 * whose data goes to the stale listener. start() passes a NetworkFlag to Api.executeWithPolicy and
 * reads it afterwards to decide whether to start the cache run. When the fresh result or error
 * arrives, the cache run is cancelled before the outcome goes to the listener.
 */
package si.garratia.inuit.android.serverapi;

class CacheAwareTaskRunner<T> implements TaskRunner<T> {
    private final Task<T> task;
    private final TaskListener<T> listener;
    private final TaskStaleDataListener<T> staleListener;

    private final TaskPriority priority;

    private TaskRunner<T> networkRunner;
    /**
     * Stays null unless the network flag was set; cancel and FreshDataForwarder check for that.
     */
    private TaskRunner cacheRunner;

    public CacheAwareTaskRunner(Task<T> task, TaskListener<T> listener,
            TaskStaleDataListener<T> staleListener, TaskPriority priority) {
        this.task = task;
        this.listener = listener;
        this.staleListener = staleListener;
        this.priority = priority;
    }

    @Override
    public void cancel(boolean shouldInterrupt) {
        if (networkRunner != null) {
            networkRunner.cancel(shouldInterrupt);
        }

        if (cacheRunner != null) {
            cacheRunner.cancel(shouldInterrupt);
        }
    }

    void start(Api api) {
        Api.NetworkFlag networkFlag = new Api.NetworkFlag();

        networkRunner = api.executeWithPolicy(task, new FreshDataForwarder(), true,
            priority, networkFlag);

        // The flag is filled in by executeWithPolicy; when it stays unset, no cache-only run is
        // started.
        if (networkFlag.isExecutedNetwork()) {
            cacheRunner = api.executeCacheOnly(task, new StaleDataForwarder(), priority);
        }
    }

    private class FreshDataForwarder implements TaskListener<T> {
        @Override
        public void onSuccess(Result<T> result) {
            if (cacheRunner != null) {
                cacheRunner.cancel(true);
            }

            listener.onSuccess(result);
        }

        @Override
        public void onFailed(Throwable error) {
            if (cacheRunner != null) {
                cacheRunner.cancel(true);
            }

            listener.onFailed(error);
        }
    }

    private class StaleDataForwarder implements TaskListener<T> {
        @Override
        public void onSuccess(Result<T> result) {
            staleListener.onStaleData(result.getData());
        }

        /**
         * Stale reads are best effort; errors are reported only through the fresh path.
         */
        @Override
        public void onFailed(Throwable error) {
            // Ignore
        }
    }
}
