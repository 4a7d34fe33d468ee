/*
 * Decorates a DataLoadingListener with three flags so the manager's repeated recomputation of the
 * same state reaches the listener only once. Entering any state clears the other two flags, so
 * each real change of state still passes through.
 */
package si.garratia.inuit.android.dataloader;

/**
 * Makes sure listener doesn't get called twice for same callback method.
 */
class ListenerWrapper implements DataLoadingListener {

    private DataLoadingListener listener;

    private boolean started;
    private boolean preloadFinished;
    private boolean finished;

    public ListenerWrapper(DataLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash follow the wrapped listener, letting removeListener find a stored
        // wrapper with a new one built around the same listener.
        return o instanceof ListenerWrapper && listener.equals(((ListenerWrapper) o).listener);
    }

    @Override
    public int hashCode() {
        return listener.hashCode();
    }

    @Override
    public void onDataLoadingStarted() {
        // A sequence such as started, preload finished, started reaches the listener in full,
        // because each state clears the flags of the others.
        if (!started) {
            started = true;
            finished = false;
            preloadFinished = false;
            listener.onDataLoadingStarted();
        }
    }

    @Override
    public void onDataLoadingPreloadFinished() {
        if (!preloadFinished) {
            preloadFinished = true;
            started = false;
            finished = false;
            listener.onDataLoadingPreloadFinished();
        }
    }

    @Override
    public void onDataLoadingFinished() {
        // Only reported after a start or a finished preload
        if (!finished && (started || preloadFinished)) {
            // So a listener added while nothing is loading gets no onDataLoadingFinished from its
            // first notification.
            finished = true;
            started = false;
            preloadFinished = false;
            listener.onDataLoadingFinished();
        }
    }

}
