/*
 * Tracks file downloads keyed by a download id, each backed by a FileRequest from a FileService
 * that saves into a FileStorage cache. Public calls such as download, pause, resume and cancel
 * find an id's request by asking the service for the request owned by that id's RequestHolder. A
 * per-id FileLoadListener receives the request callbacks and records progress in a bounded LRU
 * cache. It forwards events to that id's ViewNotifier, which posts to the main looper, and to
 * per-id and global FileDownloaderListeners. Cancel either removes the request and marks the id
 * until its cancel callback arrives, or queues the id for a background thread that deletes stored
 * files.
 */
package si.garratia.inuit.android.io.filedownload;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.LruCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import si.garratia.inuit.android.io.FileRequest;
import si.garratia.inuit.android.io.FileRequestHandler;
import si.garratia.inuit.android.io.FileRequestListener;
import si.garratia.inuit.android.io.FileService;
import si.garratia.inuit.android.io.FileStorage;
import si.garratia.inuit.android.log.Logger;
import si.garratia.inuit.android.util.Descriptor;

public class FileDownloader {
    /**
     * Key in listenersById for listeners that hear finished and failed events for every id; it
     * shares the map with real download ids.
     */
    private static final String globalListenersKey = "FileDownloader.globalListeners";
    /**
     * Default request timeout of 60 seconds, used by the constructors that take no timeout
     * argument.
     */
    private static final int timeoutMillis = 60 * 1000;

    /**
     * One ViewNotifier per id, created when a view is first registered for it and dropped by
     * removeInvalidViews once it holds no views.
     */
    private final ConcurrentHashMap<String, ViewNotifier> viewNotifiers = new ConcurrentHashMap<String, ViewNotifier>();
    /**
     * One FileLoadListener per id, reused while the same request keeps running and removed only
     * through clearListenerIfOwner by the request it is bound to.
     */
    private final ConcurrentHashMap<String, FileLoadListener> fileListeners = new ConcurrentHashMap<String, FileLoadListener>();

    private final FileStorage storage;
    private final FileService service;
    private final Handler handler;
    /**
     * Last known progress per id, capped at 100 entries; an evicted id is rebuilt from request
     * status by getProgress. Every access synchronizes on the cache itself.
     */
    private final LruCache<String, FileDownloadProgress> progressCache = new LruCache<String, FileDownloadProgress>(100);
    // ids whose loading request was canceled and removed, until the cancel callback arrives
    private final List<String> activeIds = new ArrayList<String>();
    // ids whose stored files are still to be deleted by PendingRemovalThread
    private final List<String> pendingRemovals = new ArrayList<String>();
    /**
     * True while a PendingRemovalThread is draining pendingRemovals; it is set and cleared under
     * the pendingRemovals lock, so at most one such thread runs at a time.
     */
    private AtomicBoolean removalRunning = new AtomicBoolean(false);
    /**
     * Per-id holder used as the owner key when creating requests and asking the service for an
     * id's request.
     */
    private final ConcurrentHashMap<String, RequestHolder> requestHolders = new ConcurrentHashMap<String, RequestHolder>();
    /**
     * Listener lists per id, plus one under globalListenersKey; guarded by synchronizing on the
     * map, and notifications iterate copies taken under that lock.
     */
    private final HashMap<String, List<FileDownloaderListener>> listenersById = new HashMap<String, List<FileDownloaderListener>>();

    public FileDownloader(File cacheDirectory, int concurrentDownloads) {
        this(cacheDirectory, FileStorage.UNLIMITED_MAX_SIZE, concurrentDownloads, timeoutMillis);
    }

    public FileDownloader(File cacheDirectory, long rootLimitSizeBytes, int concurrentDownloads) {
        this(cacheDirectory, rootLimitSizeBytes, concurrentDownloads, timeoutMillis);
    }

    public FileDownloader(File cacheDirectory, int concurrentDownloads, int timeoutMillis) {
        this(cacheDirectory, FileStorage.UNLIMITED_MAX_SIZE, concurrentDownloads, timeoutMillis);
    }

    /**
     * Builds the storage with its size limit, a FileService given a FileRequestHandler with the
     * timeout and the concurrentDownloads count, and a Handler on the main looper so view
     * notifications run on the UI thread.
     */
    public FileDownloader(File cacheDirectory, long rootLimitSizeBytes, int concurrentDownloads, int timeoutMillis) {
        storage = new FileStorage(cacheDirectory, rootLimitSizeBytes);
        service = new FileService(new FileRequestHandler(storage, timeoutMillis), concurrentDownloads);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates and stores a holder on first use, so later lookups by owner for the same id use the
     * same object.
     */
    private RequestHolder getRequestHolder(final String downloadId) {
        RequestHolder holder = requestHolders.get(downloadId);

        if (holder == null) {
            holder = new RequestHolder();
            requestHolders.put(downloadId, holder);
        }

        return holder;
    }

    private ViewNotifier getViewNotifier(final String downloadId) {
        return viewNotifiers.get(downloadId);
    }

    private FileLoadListener getFileListener(final String downloadId) {
        FileLoadListener fileListener = fileListeners.get(downloadId);
        if (fileListener == null) {
            fileListener = new FileLoadListener(downloadId);
            fileListeners.put(downloadId, fileListener);
        }

        return fileListener;
    }

    /**
     * Removes the id's listener only if it is still bound to this request, so an end callback from
     * a replaced request does not drop the listener a newer request uses.
     */
    private void clearListenerIfOwner(final String downloadId, final FileRequest request) {
        final FileLoadListener listener = fileListeners.get(downloadId);
        if (listener != null && listener.getOwner() == request) {
            fileListeners.remove(downloadId);
        }
    }

    /**
     * Same owner check for the holder: only the request the holder currently points to may remove
     * it.
     */
    private void clearRequestIfOwner(final String downloadId, final FileRequest request) {
        final RequestHolder holder = requestHolders.get(downloadId);
        if (holder.getRequest() == request) {
            requestHolders.remove(downloadId);
        }
    }

    /**
     * activeIds is a list, so an id marked twice stays marked until it has been unmarked twice.
     */
    private void markActive(final String downloadId) {
        synchronized (activeIds) {
            activeIds.add(downloadId);
        }
    }

    private void unmarkActive(final String downloadId) {
        synchronized (activeIds) {
            activeIds.remove(downloadId);
        }
    }

    /**
     * While an id is marked, getProgress reports inactive at -1 and updateProgress stores values
     * without telling views.
     */
    private boolean isActive(final String downloadId) {
        synchronized (activeIds) {
            return activeIds.contains(downloadId);
        }
    }

    /**
     * Null is ignored, and a listener already in the id's list (by equals) is not added twice; the
     * list is created on first add.
     */
    public void addListener(String downloadId, FileDownloaderListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listenersById) {
            List<FileDownloaderListener> list = listenersById.get(downloadId);
            if (list == null) {
                list = new ArrayList<FileDownloaderListener>();
                listenersById.put(downloadId, list);
            }

            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Registers under the global key, so the listener hears finished and failed events for every
     * id.
     */
    public void addListener(FileDownloaderListener listener) {
        addListener(globalListenersKey, listener);
    }

    /**
     * Binds the view to the id and replays the current state. Example: a value of 100 sends
     * progress 100 and then finished; a cached 40 with active false sends progress 40 and then
     * paused; -1 sends nothing.
     */
    public void attach(String downloadId, FileProgressView progressView) {
        registerView(downloadId, progressView);

        // getProgress may build and cache a value from stored status if none is cached yet.
        FileDownloadProgress progress = getProgress(downloadId);
        if (progress.getProgress() == 100) {
            progressView.onDownloadProgress(100);
            progressView.onDownloadProgressFinished();
        } else if (progress.getProgress() > -1) {
            progressView.onDownloadProgress(progress.getProgress());
            if (!progress.isActive()) {
                progressView.onDownloadProgressPaused();
            }
        }
    }

    public void cancel(final String downloadId) {
        List<String> ids = new ArrayList<String>(1);
        ids.add(downloadId);

        cancel(ids);
    }

    /**
     * Each id either has a loading request whose cancelAndRemove succeeds, and is then marked
     * until onFileLoadingCanceled unmarks it, or is queued so its stored file gets deleted. In
     * both cases views hear canceled and any cached progress becomes inactive at 0.
     */
    public void cancel(final Collection<String> downloadIds) {
        for (final String downloadId : downloadIds) {
            // Looking up through getRequestHolder creates a holder for an id that has none, so a
            // lookup here never fails on a missing holder.
            final FileRequest request = service.getRequestForOwner(getRequestHolder(downloadId));
            if (request != null && request.isLoading()) {
                if (request.cancelAndRemove()) {
                    markActive(downloadId);
                } else {
                    synchronized (pendingRemovals) {
                        pendingRemovals.add(downloadId);
                    }
                }
            } else {
                synchronized (pendingRemovals) {
                    pendingRemovals.add(downloadId);
                }
            }

            final ViewNotifier notifier = getViewNotifier(downloadId);
            if (notifier != null) {
                notifier.notifyViewOnDownloadProgressCanceled();
            }

            final FileDownloadProgress progress = getCachedProgress(downloadId);
            if (progress != null) {
                progress.setActive(false);
                progress.setProgress(0);
            }
        }

        // Checking and setting the flag under the same lock the thread uses to clear it means that
        // any id queued after the thread saw an empty list starts a new thread instead of being
        // left waiting.
        synchronized (pendingRemovals) {
            if (!removalRunning.get() && !pendingRemovals.isEmpty()) {
                removalRunning.set(true);
                new PendingRemovalThread().start();
            }
        }
    }

    /**
     * Shuts down the service and forgets the request holders; listeners, view notifiers and cached
     * progress are kept.
     */
    public void destroy() {
        service.destroy();
        requestHolders.clear();
    }

    /**
     * Removes the view from every notifier, which also prunes collected references, then drops
     * notifiers left without views.
     */
    public void detach(FileProgressView progressView) {
        boolean allValid = true;

        Set<Map.Entry<String, ViewNotifier>> entries = viewNotifiers.entrySet();
        for (Map.Entry<String, ViewNotifier> entry : entries) {
            ViewNotifier vn = entry.getValue();
            vn.removeProgressView(progressView);
            if (allValid && !vn.isValid()) {
                allValid = false;
            }
        }

        if (!allValid) {
            removeInvalidViews();
        }
    }

    public void download(String downloadId, String url) {
        download(downloadId, url, null);
    }

    /**
     * Starts or restarts the download for an id and optionally binds a view to it.
     */
    public void download(String downloadId, String url, FileProgressView progressView)  {
        Logger.d("FileDownloader download, id: " + downloadId + ", url: " + url);

        // Unqueues any deletion left by an earlier cancel, so the removal thread does not delete
        // this id's stored file after the new download begins.
        synchronized (pendingRemovals) {
            pendingRemovals.remove(downloadId);
        }

        FileLoadListener listener = getFileListener(downloadId);

        RequestHolder requestHolder = getRequestHolder(downloadId);
        FileRequest request = service.getRequestForOwner(requestHolder);
        // The same URL reuses the running request; its listener is removed here and re-added
        // below. A different URL, or no request, cancels any old one and creates a new request
        // owned by this id's holder.
        if (request != null && url.equals(request.getUrl())) {
            request.removeFileLoadListener(listener);
        } else {
            if (request != null) {
                request.cancel();
            }
            request = service.createRequest(requestHolder, url, downloadId);
        }

        requestHolder.setRequest(request);
        request.addFileLoadListener(listener);
        // Binding the listener to this request lets clearListenerIfOwner ignore end callbacks from
        // any request it replaced.
        listener.setOwner(request);

        registerView(downloadId, progressView);

        // Marks cached progress active or seeds it at 0; if an entry appears in between,
        // putProgress keeps that entry and only updates it.
        FileDownloadProgress progress = getCachedProgress(downloadId);
        if (progress != null) {
            progress.setActive(true);
        } else {
            progress = new FileDownloadProgress(true, 0);
            putProgress(downloadId, progress);
        }

        request.load();
    }

    /**
     * Gives the stored file only when progress is exactly 100 and the storage descriptor names a
     * file that still exists; storage read errors and any other progress give null.
     */
    public File getFile(final String downloadId) {
        float progress = getProgress(downloadId).getProgress();

        File file = null;
        if (progress == 100) {
            try {
                Descriptor<File> descriptor = this.storage.get(downloadId);
                file = descriptor != null ? descriptor.getValue() : null;
                if (file != null && !file.exists()) {
                    file = null;
                }
            } catch (IOException ignored) {

            }
        }

        return file;
    }

    /**
     * A marked id reports inactive at -1 without touching the cache. Otherwise the cached entry is
     * returned as is, so callers hold the live object that later updates change.
     */
    public FileDownloadProgress getProgress(String downloadId) {
        if (isActive(downloadId)) {
            return new FileDownloadProgress(false, -1);
        } else {
            FileDownloadProgress progress = getCachedProgress(downloadId);
            if (progress != null) {
                return progress;
            }

            // On a cache miss, an existing request supplies its loading state and status progress.
            // Without one, a request with a null URL is created only to read stored status, then
            // canceled.
            FileDownloadProgress result;

            RequestHolder requestHolder = getRequestHolder(downloadId);
            FileRequest request = service.getRequestForOwner(requestHolder);
            if (request != null) {
                boolean active = request.isLoading();
                result = new FileDownloadProgress(active, getRequestProgress(request));
            } else {
                FileRequest req = service.createRequest(requestHolder, null, downloadId);
                result = new FileDownloadProgress(false, getRequestProgress(req));
                req.cancel();
            }

            // Caching the result lets later calls skip the service lookup.
            putProgress(downloadId, result);
            return result;
        }
    }

    /**
     * Cancels the request without removing it, tells views it paused, and marks cached progress
     * inactive while keeping its value, so attach later replays that value plus paused.
     */
    public void pause(String downloadId) {
        FileRequest request = service.getRequestForOwner(getRequestHolder(downloadId));
        if (request != null) {
            request.cancel();
        }
        ViewNotifier notifier = getViewNotifier(downloadId);
        if (notifier != null) {
            notifier.notifyViewOnDownloadProgressPaused();
        }
        FileDownloadProgress progress = getCachedProgress(downloadId);
        if (progress != null) {
            progress.setActive(false);
        }
    }

    public void removeListener(FileDownloaderListener listener) {
        removeListener(globalListenersKey, listener);
    }

    /**
     * An emptied list is removed from the map, so ids without listeners leave no entry.
     */
    public void removeListener(String downloadId, FileDownloaderListener listener) {
        synchronized (listenersById) {
            List<FileDownloaderListener> list = listenersById.get(downloadId);
            if (list != null) {
                list.remove(listener);
                if (list.size() == 0) {
                    listenersById.remove(downloadId);
                }
            }
        }
    }

    /**
     * Restarts through download without binding a view, then sends resumed to views already
     * attached to the id.
     */
    public void resume(String downloadId, String url) {
        download(downloadId, url);
        ViewNotifier notifier = getViewNotifier(downloadId);
        if (notifier != null) {
            notifier.notifyViewOnDownloadProgressResumed();
        }
    }

    private FileDownloadProgress getCachedProgress(String downloadId) {
        synchronized (progressCache) {
            return progressCache.get(downloadId);
        }
    }

    /**
     * Package-level so ViewNotifier can prune itself when a dispatch leaves it empty; the
     * ConcurrentHashMap entry iterator supports removal while iterating.
     */
    void removeInvalidViews() {
        Iterator<Map.Entry<String, ViewNotifier>> iter = viewNotifiers.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ViewNotifier> entry = iter.next();
            if (!entry.getValue().isValid()) {
                iter.remove();
            }
        }
    }

    /**
     * Null is ignored. Detaching first means a view follows only one id at a time, because binding
     * it here drops it from any other notifier.
     */
    private void registerView(final String downloadId, final FileProgressView progressView) {
        if (progressView == null) {
            return;
        }

        detach(progressView);

        ViewNotifier notifier = viewNotifiers.get(downloadId);
        if (notifier == null) {
            notifier = new ViewNotifier(this, handler);
            viewNotifiers.put(downloadId, notifier);
        }
        notifier.addProgressView(progressView);
    }

    /**
     * Updates the cached entry in place or creates one, all under the cache lock.
     */
    private void storeProgress(final String downloadId, final float progress, final boolean active) {
        synchronized (progressCache) {
            FileDownloadProgress fp = progressCache.get(downloadId);
            if (fp == null) {
                fp = new FileDownloadProgress(active, progress);
                progressCache.put(downloadId, fp);
            } else {
                fp.setActive(active);
                fp.setProgress(progress);
            }
        }
    }

    /**
     * The value is always stored, but views are told only when the id is not marked, so views of a
     * canceled-and-removed request do not show its late progress after cancel has reset them.
     */
    private void updateProgress(final String downloadId, final float progress, final boolean active) {
        storeProgress(downloadId, progress, active);

        if (!isActive(downloadId)) {
            final ViewNotifier notifier = getViewNotifier(downloadId);
            if (notifier != null) {
                notifier.notifyViewOnDownloadProgress(progress);
            }
        }
    }

    /**
     * An existing entry is updated and set active rather than replaced, so objects already handed
     * out by getProgress see the new value.
     */
    private void putProgress(final String downloadId, final FileDownloadProgress progress) {
        synchronized (progressCache) {
            FileDownloadProgress fp = progressCache.get(downloadId);
            if (fp != null) {
                fp.setActive(true);
                fp.setProgress(progress.getProgress());
            } else {
                progressCache.put(downloadId, progress);
            }
        }
    }

    /**
     * Reads progress from the request's status; -1 when the status cannot be read.
     */
    private float getRequestProgress(final FileRequest request) {
        float progress = -1;

        try {
            progress = request.getStatus().getProgress();
        } catch (final IOException ignored) {

        }

        return progress;
    }

    /**
     * Per-id listeners are called before global ones, each from a copy taken under the lock, so a
     * listener may add or remove listeners during its callback.
     */
    private void notifyFinished(final String downloadId, final File file) {
        List<FileDownloaderListener> list = copyListeners(downloadId);
        if (list != null) {
            for (FileDownloaderListener listener : list) {
                listener.onDownloadFinished(downloadId, file);
            }
        }

        final List<FileDownloaderListener> globals = copyListeners(globalListenersKey);
        if (globals != null) {
            for (FileDownloaderListener listener : globals) {
                listener.onDownloadFinished(downloadId, file);
            }
        }
    }

    private List<FileDownloaderListener> copyListeners(final String key) {
        synchronized (listenersById) {
            final List<FileDownloaderListener> list = listenersById.get(key);
            return list != null ? new ArrayList<FileDownloaderListener>(list) : null;
        }
    }

    private void notifyFailed(final String downloadId) {
        List<FileDownloaderListener> list = copyListeners(downloadId);
        if (list != null) {
            for (FileDownloaderListener listener : list) {
                listener.onDownloadFailed(downloadId);
            }
        }

        final List<FileDownloaderListener> globals = copyListeners(globalListenersKey);
        if (globals != null) {
            for (FileDownloaderListener listener : globals) {
                listener.onDownloadFailed(downloadId);
            }
        }

    }

    /**
     * Receives callbacks for one id from the request it is bound to; owner has synchronized
     * accessors because download sets it and callbacks read it.
     */
    private class FileLoadListener implements FileRequestListener {

        private String downloadId;
        private Object owner;

        public FileLoadListener(String downloadId) {
            this.downloadId = downloadId;
        }

        public synchronized Object getOwner() {
            return owner;
        }

        @Override
        public void onFileLoadFailed(FileRequest req, final Throwable e) {
            final float progress = getRequestProgress(req);
            updateProgress(downloadId, progress, false);

            final ViewNotifier notifier = getViewNotifier(downloadId);
            if (notifier != null) {
                notifier.notifyViewOnDownloadProgressFailed();
            }

            clearListenerIfOwner(downloadId, req);

            notifyFailed(downloadId);
        }

        @Override
        public void onFileLoaded(FileRequest req, Descriptor<File> descriptor) {
            updateProgress(downloadId, 100, false);

            final ViewNotifier notifier = getViewNotifier(downloadId);
            if (notifier != null) {
                notifier.notifyViewOnDownloadProgressFinished();
            }

            clearListenerIfOwner(downloadId, req);

            notifyFinished(downloadId, descriptor.getValue());
        }

        @Override
        public void onFileLoadingCanceled(FileRequest req) {
            FileDownloader.this.unmarkActive(downloadId);
            FileDownloader.this.clearListenerIfOwner(downloadId, req);
            FileDownloader.this.clearRequestIfOwner(downloadId, req);
        }

        @Override
        public void onFileLoadingProgress(FileRequest req) {
            // Progress arrives as a string attribute of the request; a missing value counts as 0.
            final String str = req.getAttribute("FileProgress");
            final float progress = str != null ? Float.parseFloat(str) : 0;
            FileDownloader.this.updateProgress(downloadId, progress, true);
        }

        @Override
        public void onFileLoadingStarted(FileRequest req) {
            if (isActive(downloadId)) {
                updateProgress(downloadId, 0, true);
            } else {
                FileDownloadProgress progress = getCachedProgress(downloadId);
                if (progress != null) {
                    float p = progress.getProgress();
                    if (p < 0) {
                        p = 0;
                    }
                    updateProgress(downloadId, p, true);
                } else {
                    try {
                        final float progress2 = req.getStatus().getProgress();
                        updateProgress(downloadId, progress2, true);
                    } catch (final IOException e) {
                        updateProgress(downloadId, 0, true);
                    }
                }
            }
        }

        public synchronized void setOwner(Object owner) {
            this.owner = owner;
        }
    }

    /**
     * Per-id owner token handed to the service, also holding the last request that download set
     * for the id; accessors are synchronized.
     */
    static class RequestHolder {
        private FileRequest request;

        public synchronized FileRequest getRequest() {
            return request;
        }

        public synchronized void setRequest(FileRequest request) {
            this.request = request;
        }
    }

    /**
     * Drains pendingRemovals in batches, copying and clearing the list under the lock and deleting
     * outside it, so cancel and download do not wait on storage I/O. Failed deletions are logged
     * and not retried.
     */
    private class PendingRemovalThread extends Thread {

        @Override
        public void run() {
            boolean empty;
            // Loops until a check finds the list empty, and clears removalRunning in that same
            // locked step, so ids added during a deletion are picked up by the next pass.
            do {
                synchronized (pendingRemovals) {
                    empty = pendingRemovals.isEmpty();
                    if (empty) {
                        removalRunning.set(false);
                    }
                }

                if (!empty) {
                    ArrayList<String> ids;
                    synchronized (pendingRemovals) {
                        ids = new ArrayList<String>(pendingRemovals);
                        pendingRemovals.clear();
                    }

                    try {
                        storage.remove(ids);
                    } catch (IOException ie) {
                        Logger.d("FileDownloader removing files failed");
                    }
                }
            } while (!empty);
        }
    }
}
