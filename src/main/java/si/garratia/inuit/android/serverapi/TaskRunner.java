package si.garratia.inuit.android.serverapi;

/**
 * A running task. After cancel its listener is not called.
 */
public interface TaskRunner<T> {
    void cancel(boolean mayInterruptIfRunning);
}
