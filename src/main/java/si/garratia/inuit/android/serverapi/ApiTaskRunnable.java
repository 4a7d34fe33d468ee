/*
 * Runs one TaskExecution on a pool thread and posts its outcome back through an Android Handler.
 * run() executes the task, and when the result carries no data it stores an empty disk entry,
 * drops the memory entry and calls the no-result handler before reporting success. ErrorDelivery
 * and ResultDelivery check the cancelled flag again on the handler's thread, so a cancel that
 * lands after posting still suppresses the callback. cancel(true) can interrupt the work only
 * after setFuture has supplied the Future.
 */
package si.garratia.inuit.android.serverapi;

import android.os.Handler;

import java.util.concurrent.Future;

class ApiTaskRunnable<T> implements Runnable, TaskRunner<T> {
    /**
     * Set by cancel and checked before posting and again before delivering, so it gates every
     * callback.
     */
    private boolean cancelled = false;

    private Future<?> future;

    private TaskExecution<T> execution;

    private TaskPriority priority;

    private NoTaskResultDataHandler noResultHandler;

    private Handler handler;

    private long creationTime;

    ApiTaskRunnable(Handler handler, TaskExecution<T> execution,
            TaskPriority priority, NoTaskResultDataHandler noResultDataHandler) {
        this.handler = handler;
        this.execution = execution;
        this.priority = priority;
        this.noResultHandler = noResultDataHandler;
        // nanoTime gives a monotonic stamp that PrioritizedFutureTask uses to order equal-priority
        // tasks by creation.
        this.creationTime = System.nanoTime();
    }

    @Override
    public void cancel(boolean mayInterrupt) {
        cancelled = true;

        if (mayInterrupt && future != null) {
            future.cancel(true);
        }
    }

    @Override
    public void run() {
        Result<T> result = null;
        boolean success = false;

        try {
            result = execution.execute();
            // A result with null data still counts as success: an empty entry is saved to disk for
            // this group and URL, and the memory entry is removed so an older copy is not served
            // from memory.
            if (result.getData() == null) {
                Task<T> task = execution.getTask();
                DiskCache diskCache = execution.getDiskCache();
                if (diskCache != null) {
                    diskCache.createCachedStream(task.getCacheGroup(), task.getUrl(), new EmptyInputStream()).save();
                }
                MemoryCache memoryCache = execution.getMemoryCache();
                if (memoryCache != null) {
                    memoryCache.removeEntry(task.getCacheGroup(), task.getUrl());
                }
                noResultHandler.onNoTaskResultData(execution.getTask(), result.getException());
            }
            success = true;
        } catch (InterruptedException e) {
            //Ignore
        } catch (Throwable operationError) {
            // Any other throwable, including one thrown by the cache calls or the no-result
            // handler, goes to handleFailure unless cancelled.
            if (!cancelled) {
                handler.post(new ErrorDelivery(operationError));
            }
        }

        if (success && !cancelled) {
            handler.post(new ResultDelivery(result));
        }
    }

    void setFuture(Future<?> future) {
        this.future = future;
    }

    long getCreationTime() {
        return creationTime;
    }

    TaskPriority getPriority() {
        return priority;
    }

    /**
     * Lets callers outside run() report an error through the same cancel-aware delivery path.
     */
    void postError(Exception error) {
        if (!cancelled) {
            handler.post(new ErrorDelivery(error));
        }
    }

    private class ErrorDelivery implements Runnable {
        private final Throwable error;

        public ErrorDelivery(Throwable operationError) {
            error = operationError;
        }

        @Override
        public void run() {
            if (!cancelled) {
                execution.handleFailure(error);
            }
        }
    }

    private class ResultDelivery implements Runnable {
        private final Result<T> result;

        public ResultDelivery(Result<T> result) {
            this.result = result;
        }

        @Override
        public void run() {
            if (!cancelled) {
                execution.handleSuccess(result);
            }
        }
    }
}
