/*
 * Turns a Task into a TaskExecution, decides for each call whether to answer from the caches or
 * from the network, and runs the work as an ApiTaskRunnable on one of two thread pools. Cache-path
 * runs first check the memory cache and then go to the primary pool, while network runs go to the
 * secondary pool. createRequest binds both the execution and the task to this Api. Only when
 * caching is asked for does it attach the shared memory cache, disk cache and invalidation cache.
 * Task later reads back the per-lock-name LockMap, connection parameters, parser and error handler
 * from here on a worker thread.
 */
package si.garratia.inuit.android.serverapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import si.garratia.inuit.android.util.LockMap;

/**
 * Api class. Executes Task objects on background thread pools, using memory and disk caches where allowed.
 */
public class Api {

    private static final String PREFERENCES_NAME = "inuit.serverapi.preferences";

    /**
     * Idle time before threads above the core size of one are ended, in both pools.
     */
    private static final int keepAliveSeconds = 60;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long defaultCacheTimeMs;
    private final DiskCache diskCache;
    private final MemoryCache memoryCache;
    private final RequestErrorHandler requestErrorHandler;
    private final DataParser dataParser;
    private final NoTaskResultDataHandler noTaskResultDataHandler;
    private final HttpConnectionParams connectionParams;
    /**
     * Runs cache-path work from executeWithMemoryCache and executeCacheOnly, sized by
     * primaryExecutorLimit.
     */
    private final CountingThreadPool primaryExecutor;
    /**
     * Runs network-path work from executeInBackground, so slow downloads do not hold up cache
     * reads on the primary pool.
     */
    private final CountingThreadPool secondaryExecutor;
    private final LockMap<String> lockMap;
    /**
     * Records which cache groups were invalidated, stored in private SharedPreferences under
     * PREFERENCES_NAME, and is attached to a request only when it uses the cache.
     */
    private final InvalidatedCache preferenceCache;
    private final ConnectivityManager connectivityManager;

    Api(Context context, int primaryExecutorLimit, int secondaryExecutorLimit, long defaultCacheTimeMs,
        @Nullable DiskCache diskCache, @Nullable MemoryCache memoryCache, RequestErrorHandler requestErrorHandler,
        DataParser dataParser, NoTaskResultDataHandler noTaskResultDataHandler, HttpConnectionParams connectionParams) {
        this.defaultCacheTimeMs = defaultCacheTimeMs;
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
        this.requestErrorHandler = requestErrorHandler;
        this.dataParser = dataParser;
        this.noTaskResultDataHandler = noTaskResultDataHandler;
        this.connectionParams = connectionParams;
        this.lockMap = new LockMap<>();

        preferenceCache = new InvalidatedCache(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Each queue is handed its pool only after the pool exists, because the pool needs the
        // queue in its constructor.
        final PriorityTaskQueue primaryQueue = new PriorityTaskQueue(10);
        primaryExecutor = new CountingThreadPool(1, primaryExecutorLimit, keepAliveSeconds, TimeUnit.SECONDS,
            primaryQueue);
        primaryQueue.setPool(primaryExecutor);
        final PriorityTaskQueue secondaryQueue = new PriorityTaskQueue(10);
        secondaryExecutor = new CountingThreadPool(1, secondaryExecutorLimit, keepAliveSeconds, TimeUnit.SECONDS,
            secondaryQueue);
        secondaryQueue.setPool(secondaryExecutor);
    }

    /**
     * Decides the cache-or-network choice in executeWithPolicy.
     */
    private boolean isNetworkAvailable() {
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        }
        // With no ConnectivityManager the network is assumed to be up, so useCache requests with
        // stale data still go to the server.
        return true;
    }

    <T> TaskRunner<T> executeWithPolicy(Task<T> task, @Nullable final TaskListener<T> callback, final boolean useCache,
                                        final TaskPriority priority, @Nullable NetworkFlag networkFlag) {
        final TaskExecution<T> request = createRequest(task, callback, useCache);
        boolean networkAvailable = isNetworkAvailable();
        final boolean isCacheFresh = request.isFreshInCache();

        // Cache path when the cached copy is fresh, or when it is stale but offline. Example:
        // useCache true, not fresh, offline gives retried true and a NoNetworkException failure,
        // so Task reads the disk entry or rethrows that exception if none exists. Fresh and online
        // gives retried false, so Task still takes the per-URL lock before reading the disk.
        if (useCache && (isCacheFresh || !networkAvailable)) {

            // Cache policy.
            request.setRetried(!networkAvailable);
            // A stale answer carries this failure in its Result, so listeners can tell it is not
            // current.
            if (!isCacheFresh) {
                request.setFailure(new NoNetworkException());
            }

            // Tells the caller which path was taken.
            if (networkFlag != null) {
                networkFlag.setExecutedNetwork(false);
            }
            return executeWithMemoryCache(request, priority);
        } else {
            if (networkFlag != null) {
                networkFlag.setExecutedNetwork(true);
            }
            return executeInBackground(request, priority);
        }
    }

    LockMap<String> getLockMap() {
        return lockMap;
    }

    long getDefaultCacheTimeMs() {
        return defaultCacheTimeMs;
    }

    HttpConnectionParams getConnectionParams() {
        return connectionParams;
    }

    public <T> TaskRunner<T> execute(Task<T> task, final TaskListener<T> callback,
                                     final TaskStaleDataListener<T> staleCallback) {
        return execute(task, callback, staleCallback, TaskPriority.NORMAL);
    }

    public <T> TaskRunner<T> executeCacheOnly(Task<T> task, @Nullable final TaskListener<T> callback) {
        return executeCacheOnly(task, callback, TaskPriority.NORMAL);
    }

    public DataParser getDataParser() {
        return dataParser;
    }

    public void invalidateCache(String group) {
        preferenceCache.invalidate(group);
    }

    <T> TaskRunner<T> executeInBackground(TaskExecution<T> request, TaskPriority priority) {
        // Network path: the runnable is always queued, with no memory-cache check first.
        ApiTaskRunnable<T> taskRunnable = new ApiTaskRunnable<T>(mainHandler, request, priority, noTaskResultDataHandler);
        submitRequest(taskRunnable, secondaryExecutor);
        return taskRunnable;
    }

    public <T> TaskRunner<T> execute(Task<T> task, final TaskListener<T> callback,
                                     final TaskStaleDataListener<T> staleCallback, TaskPriority priority) {
        // A stale listener switches to CacheAwareTaskRunner; otherwise a plain cached execution at
        // the given priority.
        if (staleCallback != null) {
            // The stale-aware runner drives its own sequence of calls back into this Api through
            // start.
            CacheAwareTaskRunner<T> taskRunner = new CacheAwareTaskRunner<>(task, callback, staleCallback, priority);

            taskRunner.start(this);
            return taskRunner;
        }

        return execute(task, callback, true, priority);
    }

    public <T> TaskRunner<T> executeCacheOnly(Task<T> task, @Nullable final TaskListener<T> callback,
                                              TaskPriority priority) {
        // Marked as retried, so Task skips the lock and reads the disk cache without a request. If
        // no disk cache is configured, Task.loadResponse still opens a connection.
        TaskExecution<T> request = createRequest(task, callback, true);
        request.setRetried(true);

        return executeWithMemoryCache(request, priority);
    }

    public void invalidateCache(Task<?> task) {
        preferenceCache.invalidate(task.getCacheGroup());
    }

    /**
     * @param useCache if false, no memory cache, disk cache or cache invalidation is used
     */
    public <T> TaskRunner<T> execute(Task<T> task, @Nullable final TaskListener<T> callback, final boolean useCache) {
        return executeWithPolicy(task, callback, useCache, TaskPriority.NORMAL, null);
    }

    /**
     * @param useCache if false, no memory cache, disk cache or cache invalidation is used
     */
    public <T> TaskRunner<T> execute(Task<T> task, @Nullable final TaskListener<T> callback, final boolean useCache,
                                     final TaskPriority priority) {
        return executeWithPolicy(task, callback, useCache, priority, null);
    }

    RequestErrorHandler getRequestErrorHandler() {
        return requestErrorHandler;
    }

    <T> TaskRunner<T> executeWithMemoryCache(TaskExecution<T> request, TaskPriority priority) {
        ApiTaskRunnable<T> taskRunnable = new ApiTaskRunnable<T>(mainHandler, request, priority, noTaskResultDataHandler);

        // A memory hit answers at once, on the calling thread, without any pool.
        if (memoryCache != null) {
            Task<T> task = request.getTask();
            MemoryCacheEntry memoryCacheEntry = memoryCache.getEntry(task.getCacheGroup(), task.getUrl());

            if (memoryCacheEntry != null) {
                // The entry's data is cast unchecked to T, so the group and URL key must always
                // hold data of that response class. Any pending failure, such as
                // NoNetworkException, travels with the cached result.
                Result<T> result = new Result<T>((T) memoryCacheEntry.getData(), memoryCacheEntry.getResponseSize(), memoryCacheEntry.getCreatedTime(), request.getFailure());

                request.handleSuccess(result);
                // This runnable was never submitted, so it has no future.
                return taskRunnable;
            }
        }

        submitRequest(taskRunnable, primaryExecutor);

        return taskRunnable;
    }

    <T> TaskExecution<T> createRequest(Task<T> task, final TaskListener<T> callback, boolean useCache) {
        TaskExecution<T> request = new TaskExecution<T>(task, callback);
        request.setApi(this);

        task.setApi(this);

        // When caching is off, none of the caches or the invalidation record is attached, so Task
        // neither reads nor writes them.
        if (useCache) {
            request.setMemoryCache(memoryCache);
            request.setDiskCache(diskCache);
            request.setInvalidatedCache(preferenceCache);
        }

        return request;
    }

    /**
     * If the pool refuses the work, for example because it is shut down or full, the error is
     * posted to the runnable instead of being thrown to the caller.
     */
    private void submitRequest(ApiTaskRunnable<?> request, ExecutorService executor) {
        try {
            request.setFuture(executor.submit(request));
        } catch (RejectedExecutionException e) {
            request.postError(e);
        }
    }

    /**
     * Output slot for executeWithPolicy: set to true when the request went to the network and
     * false when it was served by the cache path.
     */
    static class NetworkFlag {

        private boolean executedNetwork;

        public boolean isExecutedNetwork() {
            return executedNetwork;
        }

        public void setExecutedNetwork(boolean executedNetwork) {
            this.executedNetwork = executedNetwork;
        }
    }
}
