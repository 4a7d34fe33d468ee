/*
 * Holds a task, its listener, the caches and the Api, and carries failure and retry state between
 * attempts. execute passes this object to the task's request so it can reach the caches.
 * handleFailure retries once through the memory cache path at high priority when the task allows
 * it and a disk cache exists; otherwise, as on success, the task is notified before the listener.
 * api must be set before a retry can happen.
 */
package si.garratia.inuit.android.serverapi;

import androidx.annotation.WorkerThread;

import java.io.File;

class TaskExecution<T> {
    private Api api;
    private DiskCache diskCache;
    private MemoryCache memoryCache;
    private InvalidatedCache invalidatedCache;
    private TaskListener<T> listener;
    private Task<T> task;
    /**
     * Keeps the error that triggered a retry, readable through getFailure.
     */
    private Throwable failure;
    private boolean retried;

    TaskExecution(Task<T> task, TaskListener<T> listener) {
        this.task = task;
        this.listener = listener;
    }

    void setFailure(Throwable error) {
        failure = error;
    }

    DiskCache getDiskCache() {
        return diskCache;
    }

    MemoryCache getMemoryCache() {
        return memoryCache;
    }

    InvalidatedCache getInvalidatedCache() {
        return invalidatedCache;
    }

    boolean isRetried() {
        return retried;
    }

    /**
     * Fresh means the group is not invalidated and the disk file was modified within
     * maxCacheTimeMs: modified at 10000 ms with a 5000 ms limit is fresh at 15000 but not at
     * 15001. Without a disk cache the result is false.
     */
    boolean isFreshInCache() {
        // An invalidated group is never fresh, whatever the file's age.
        if (invalidatedCache != null && invalidatedCache.isValid(task.getCacheGroup()) == false) {
            return false;
        }

        if (diskCache != null) {
            File cachedFile = diskCache.getEntry(task.getCacheGroup(), task.getUrl());
            return (cachedFile != null &&
                cachedFile.exists() &&
                (cachedFile.lastModified() + task.getMaxCacheTimeMs() >= System.currentTimeMillis()));
        }

        return false;
    }

    Task<T> getTask() {
        return task;
    }

    @WorkerThread
    Result<T> execute() throws Throwable {
        return getTask().executeRequest(this);
    }

    Throwable getFailure() {
        return failure;
    }

    void handleFailure(Throwable error) {
        // retried is set before the retry starts, so a second failure goes to the listeners and
        // there is at most one retry.
        if (task.shouldRetryCacheOnFail() && !retried && diskCache != null) {
            failure = error;
            retried = true;

            api.executeWithMemoryCache(this, TaskPriority.HIGH);
        } else {
            task.onFailed(error);
            if (listener != null) {
                listener.onFailed(error);
            }
        }
    }

    void handleSuccess(Result<T> result) {
        // The task sees the result before the listener.
        task.onSuccess(result);
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    void setDiskCache(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    void setMemoryCache(MemoryCache memoryCache) {
        this.memoryCache = memoryCache;
    }

    void setInvalidatedCache(InvalidatedCache invalidatedCache) {
        this.invalidatedCache = invalidatedCache;
    }

    void setApi(Api api) {
        this.api = api;
    }

    void setRetried(boolean retried) {
        this.retried = retried;
    }
}
