/*
 * Runs a task through a data loader and, when reportOnlyInForeground is set, holds back its
 * results until the app is in the foreground. In that mode the loader puts itself between the task
 * and the caller's listener: results land in onPreload and onFinished, are stored as pending, and
 * checkPendingCalls passes them on only while ApplicationState reports FOREGROUND, either right
 * away or from onApplicationInForeground. The loader stays registered with ApplicationState until
 * onDestroy.
 */
package plus.spar.si.api;

import android.app.Activity;

import plus.spar.si.ApplicationState;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

public abstract class BasePostDataLoader<TInput, TResult> extends SparDataLoader<TInput, TResult, DataLoaderResult<TResult>> implements ApplicationState.ApplicationStateListener, DataListener<TResult, DataLoaderResult<TResult>> {
    private final boolean reportOnlyInForeground;
    private final DataManager dataManager = DataManager.getInstance();
    private TaskRunner<TResult> runner;
    private DataListener<TResult, DataLoaderResult<TResult>> orgListener;
    private TResult pendingPreloadResult;
    private DataLoaderResult<TResult> pendingFinishedResult;

    public BasePostDataLoader(DataLoaderListener<TResult, DataLoaderResult<TResult>> listener, boolean reportOnlyInForeground) {
        super(listener);
        this.reportOnlyInForeground = reportOnlyInForeground;

    }

    /**
     * Delivers at most one pending result per call, the preload before the finished result, and
     * clears what it delivered; in the background it does nothing and leaves both pending.
     */
    private void checkPendingCalls() {
        if (ApplicationState.getInstance().getState() == ApplicationState.State.FOREGROUND) {

            if (pendingPreloadResult != null) {
                orgListener.onPreload(pendingPreloadResult);
                pendingPreloadResult = null;
            } else if (pendingFinishedResult != null) {
                orgListener.onFinished(pendingFinishedResult);
                pendingFinishedResult = null;
            }
        }
    }

    @Override
    public final void getData(TInput input, DataListener<TResult, DataLoaderResult<TResult>> listener) {
        if (reportOnlyInForeground) {
            // Clears results left from an earlier run so they aren't delivered to the new
            // listener.
            pendingPreloadResult = null;
            pendingFinishedResult = null;

            orgListener = listener;
            ApplicationState.getInstance().addListener(this);
            runner = execute(input, dataManager, new DataLoaderApiListener<>(this));
        } else {
            runner = execute(input, dataManager, new DataLoaderApiListener<>(listener));
        }
    }

    protected boolean interruptOnCancel() {
        return false;
    }

    @Override
    public void onApplicationInBackground() {

    }

    @Override
    public void onApplicationInForeground() {
        checkPendingCalls();
    }

    @Override
    public void onCurrentVisibleActivity(Activity activity) {

    }

    @Override
    protected void onDestroy() {
        if (runner != null) {
            runner.cancel(interruptOnCancel());
        }

        if (reportOnlyInForeground) {
            ApplicationState.getInstance().removeListener(this);
        }
    }

    protected abstract TaskRunner<TResult> execute(TInput input, DataManager dataManager, TaskListener<TResult> taskListener);

    @Override
    public void onPreload(TResult result) {
        pendingPreloadResult = result;
        checkPendingCalls();
    }

    @Override
    public void onFinished(DataLoaderResult<TResult> result) {
        // Dropping a waiting preload means a run that finished in the background delivers only the
        // final result on return to the foreground.
        pendingPreloadResult = null;
        pendingFinishedResult = result;
        checkPendingCalls();
    }
}
