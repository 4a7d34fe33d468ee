package si.garratia.inuit.android.serverapi;

/**
 * Told on the main thread how a task ended.
 */
public interface TaskListener<T> {
    void onSuccess(Result<T> result);

    void onFailed(Throwable error);
}
