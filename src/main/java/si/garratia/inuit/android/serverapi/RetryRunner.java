/*
 * Reruns a task through a caller-supplied executor, on a Handler delay, each time it fails or
 * succeeds with an attached exception. Successes are passed to the callback, failures only trigger
 * another attempt, and there is no limit on the number of attempts. The caller starts the first
 * attempt by calling run or posting this Runnable. Cancel stops both the current attempt and any
 * scheduled one.
 */
package si.garratia.inuit.android.serverapi;

import android.os.Handler;

/**
 * Executes a task again after a delay when it fails or succeeds with an exception.
 */
public class RetryRunner<T> implements Runnable {
    public interface ApiExecutor<T> {
        TaskRunner<T> executeTask(Task<T> task, TaskListener<T> cb);
    }

    public enum Mode {
	    EXPONENTIAL_BACK_OF,
	    INTERVAL
    };

    private final ApiExecutor<T> apiExecutor; 
    private final Task<T> task;
    private final TaskListener<T> callback;
    /**
     * Next retry delay. In EXPONENTIAL_BACK_OF mode it doubles after every scheduling.
     */
    private int delayMs;
    private final Mode backoffMode;
    /**
     * Bound to the looper of the thread that constructs this runner, which is where retries are
     * posted.
     */
    private Handler handler = new Handler();
    private TaskRunner<T> currentRunner; 

    private class RetryListener implements TaskListener<T> {
        @Override
        public void onFailed(Throwable failure) {
            currentRunner = null;
            scheduleRetry();
        }

        @Override
        public void onSuccess(Result<T> result) {
            currentRunner = null;
            callback.onSuccess(result);
            // A success with an exception, such as a cached result served while offline, is
            // delivered and then retried for fresher data.
            if (result.getException() != null) {
                scheduleRetry();
            }
        }
    }

    private RetryListener listener = new RetryListener();

    public RetryRunner(ApiExecutor<T> apiExecutor, Task<T> task, TaskListener<T> callback, int delayMs, Mode backoffMode) {
        this.apiExecutor = apiExecutor;
        this.task = task;
        this.callback = callback;
        this.delayMs = delayMs;
        this.backoffMode = backoffMode;
    }
    
    public void cancel() {
        if (currentRunner != null) {
            currentRunner.cancel(true);
        }
        handler.removeCallbacks(this);
    }
    
    @Override
    public void run() {
        currentRunner = apiExecutor.executeTask(task, listener);
    }

    private void scheduleRetry() {
        // The delay is posted before doubling. Example: with 500 ms, retries wait 500, then 1000,
        // then 2000 ms; in INTERVAL mode every retry waits 500 ms.
        handler.postDelayed(RetryRunner.this, delayMs);
        if (backoffMode == Mode.EXPONENTIAL_BACK_OF) {
            delayMs *= 2;
        }
    }
}
