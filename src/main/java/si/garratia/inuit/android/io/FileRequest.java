/*
 * A file download request tied to a FileService, which also acts as its own completion listener.
 * It forwards each load event to its registered FileRequestListeners and stores progress as the
 * string attribute PROGRESS. load rejects invalid or canceled requests and hands the request to
 * the service only when it is not already loading. Canceling goes through the service.
 * cancelAndRemove also marks the cached file for deletion once processing ends. getStatus reads
 * the expected and downloaded sizes of the cached copy through the service's handler.
 */
package si.garratia.inuit.android.io;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import si.garratia.inuit.android.util.Descriptor;

public class FileRequest
        extends BaseRequest<FileService, File>
        implements FileProgressListener, BaseRequest.Listener<File> {

    public static final String PROGRESS = "FileProgress";
    public static final String UUID = "UUID";
    /**
     * Please, use {@link FileRequest#cancelAndRemove()} instead.
     *
     * Flag that will delete the cached file after the request was canceled.
     */
    static final String REMOVE_FILE_AFTER_CANCEL_ATTR = "FileRequest.attr.removeFileAfterCancel";
    /**
     * Attribute which is set when a partially downloaded file could not be resumed; the request
     * is then enqueued again automatically.
     */
    static final String REDOWNLOAD_ATTR = "InuitFRequestRedownload";
    /**
     * Atribute which is set only if we already re-enqueued request, so that the request is not
     * re-enqueued again and again.
     */
    static final String REDOWNLOAD_IN_PROGRESS_ATTR = "InuitFRequestRedownloadInProgress";

    private static final String TAG2 = FileRequest.class.getSimpleName();

    private boolean loading;
    private List<FileRequestListener> listeners = new CopyOnWriteArrayList<>();

    public FileRequest(FileService service, Object owner, String url) {
        super(service, owner, url);
        setListener(this);
    }

    /**
     * Progress is kept as a string attribute, for example "100.0" after onLoaded, so it can be
     * read with the other attributes.
     */
    private synchronized void updateProgress(float progress) {
        setAttribute(PROGRESS, String.valueOf(progress));
    }

    public synchronized FileRequest addFileLoadListener(FileRequestListener listener) {
        // contains uses equals, so a listener that is already registered is not added a second
        // time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    @Override
    protected void callServiceChangePriority(RequestPriority priority) {
        service.setRequestPriority(this, priority);
    }

    @Override
    public boolean cancel() {
        // Progress goes back to 0 before the cancel is passed on to the service.
        updateProgress(0);
        return super.cancel();
    }

    public boolean cancelAndRemove() {
        // FileRequestHandler.onProcessCanceled reads this attribute after processing and deletes
        // the cached file under this request's cache key.
        setAttribute(REMOVE_FILE_AFTER_CANCEL_ATTR,
                Boolean.toString(true));
        return cancel();
    }

    @Override
    protected boolean cancelInService() {
        return service.cancel(this);
    }

    public FileRequestStatus getStatus() throws IOException {
        FileRequestHandler handler = service.ensureThreads();
        Descriptor<File> cacheFileDescrpitor = handler.getLocalCache(getFileCacheKey());
        // Both sizes stay -1 when there is no cached copy, because isFullyDownloaded writes them
        // only for an existing file. Example: 300 of 1000 bytes cached gives a status of (false,
        // 1000, 300).
        long[] sizes = new long[2];
        sizes[0] = -1;
        sizes[1] = -1;
        boolean downloaded = handler.isFullyDownloaded(cacheFileDescrpitor, sizes);
        return new FileRequestStatus(downloaded, sizes[0], sizes[1]);
    }

    @Override
    public synchronized boolean isLoading() {
        return loading;
    }

    /**
     * @return true ce se request e aktiven, false pri prekliceni
     */
    @Override
    public synchronized boolean isValid() {
        return owner.get() != null;
    }

    @Override
    public boolean load() {
        boolean canceled = false;
        synchronized (this) {
            // Checked under the lock, so a cancel from another thread cannot slip in between the
            // check and setting loading.
            if (!isValid() || wasCanceled()) {
                Log.w(TAG2, "Trying to load a file on a invalid or canceled request");
                return false;
            }
            super.load();
            if (!loading) {
                loading = true;
            } else {
                // This local flag means only that the request is already loading. Then
                // service.execute is skipped, but the method still returns true.
                canceled = true;
            }
        }
        if (!canceled) {
            // Called outside the lock, so the service never runs while this request's monitor is
            // held.
            service.execute(this);
        }
        return true;
    }

    @Override
    public synchronized void onLoadFailed(Throwable e) {
        updateProgress(0);
        // CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove listeners
        // during its callback without disturbing the loop.
        for (FileRequestListener listener : listeners) {
            listener.onFileLoadFailed(this, e);
        }
    }

    @Override
    public synchronized void onLoaded(Descriptor<File> result) {
        updateProgress(100);
        for (FileRequestListener listener : listeners) {
            listener.onFileLoaded(this, result);
        }
    }

    @Override
    public synchronized void onLoadingCanceled() {
        for (FileRequestListener listener : listeners) {
            listener.onFileLoadingCanceled(this);
        }
    }

    @Override
    public synchronized void onLoadingStarted() {
        updateProgress(0);
        for (FileRequestListener listener : listeners) {
            listener.onFileLoadingStarted(this);
        }
    }

    @Override
    public synchronized void onProgress(float progress) {
        updateProgress(progress);
        for (FileRequestListener listener : listeners) {
            listener.onFileLoadingProgress(this);
        }
    }

    @Override
    protected synchronized void onRequestFinished(Descriptor<File> descriptor, Throwable e) {
        // Clearing loading lets a later load() submit the request to the service again.
        loading = false;
        super.onRequestFinished(descriptor, e);
        // Listeners are dropped after the base class handles the finish, so a reused request
        // starts with no listeners.
        listeners.clear();
    }

    public synchronized FileRequest removeFileLoadListener(FileRequestListener listener) {
        listeners.remove(listener);
        return this;
    }

    public String toString() {
        // The identity hash tells apart two requests for the same URL in logs.
        int hashCode = System.identityHashCode(this);
        return "[url: " + url + ", id:" + hashCode + "]";
    }

    public synchronized boolean wasCanceled() {
        return this.canceled;
    }

    @Override
    public FileRequest setErrorResourceId(int errorResourceId) {
        super.setErrorResourceId(errorResourceId);
        return this;
    }
}
