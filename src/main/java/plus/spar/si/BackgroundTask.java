/*
 * Runs doInBackground on a pool shared by every subclass and posts either the result or the thrown
 * error to the main thread, where one of the two onPostExecute overloads receives it. A cancel
 * flag is checked both on the worker before posting and on the main thread before delivery, so a
 * cancel that lands between those points still suppresses the callback.
 */
package plus.spar.si;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import si.garratia.inuit.android.serverapi.TaskRunner;

public abstract class BackgroundTask<TInput, TResult>
    implements TaskRunner<TResult> {

  /**
   * Four fixed threads with a queue that has no size limit, so extra tasks wait in line instead of
   * adding threads or being rejected.
   */
  private static final ExecutorService executor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
  /**
   * Bound to the main looper so results are delivered on the UI thread.
   */
  private static final Handler uiHandler = new Handler(Looper.getMainLooper());
  /**
   * Null until execute is called; each execute call replaces it, so cancel reaches only the latest
   * submission.
   */
  private Future<?> future;

  private boolean canceled;

  @WorkerThread
  protected abstract TResult doInBackground(TInput input) throws Throwable;

  @Override
  public void cancel(boolean mayInterruptIfRunning) {
    // The flag is set first, so a result that finishes anyway is still dropped.
    canceled = true;
    if (future != null) {
      future.cancel(mayInterruptIfRunning);
    }
  }

  public void execute() {
    execute(null);
  }

  public void execute(TInput input) {
    future = executor.submit(new TaskWorker(input));
  }

  public boolean isCanceled() {
    return canceled;
  }

  @MainThread
  protected void onPostExecute(Throwable error) {
    // Nothing on default.
  }

  @MainThread
  protected void onPostExecute(TResult result) {
    // Nothing on default.
  }

  private class TaskResultPoster implements Runnable {

    private TResult result;

    private Throwable error;

    TaskResultPoster(TResult result) {
      this.result = result;
    }

    TaskResultPoster(Throwable error) {
      this.error = error;
    }

    @Override
    public void run() {
      // Second check covers a cancel made after the result was posted but before this runnable
      // ran.
      if (!canceled) {
        if (error != null) {
          onPostExecute(error);
        } else {
          onPostExecute(result);
        }
      }
    }
  }

  private class TaskWorker implements Runnable {

    private TInput input;

    TaskWorker(TInput input) {
      this.input = input;
    }

    @Override
    public void run() {
      try {
        TResult result = doInBackground(input);
        if (!canceled) {
          uiHandler.post(new TaskResultPoster(result));
        }
      } catch (Throwable e) {
        if (!canceled) {
          uiHandler.post(new TaskResultPoster(e));
        }
      }
    }
  }
}
