/*
 * Sends download events for one id to progress views held by weak references, so being registered
 * does not keep a view from being garbage collected. Each event is a ViewNotification posted to
 * the handler once per live view. When a task runs, it checks that its view is still registered
 * before calling it, so a view detached after posting gets nothing. Dispatch prunes collected
 * references, and a notifier left empty asks the downloader to drop it.
 */
package si.garratia.inuit.android.io.filedownload;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ViewNotifier {

    private final FileDownloader downloader;
    private Handler handler;

    private final List<WeakReference<FileProgressView>> views = new ArrayList<WeakReference<FileProgressView>>();
    /**
     * One progress task reused for every progress event; its value is read when each posted task
     * runs, so a queued task reports the latest value set by then.
     */
    private ProgressNotification progressNotifier = new ProgressNotification();

    public ViewNotifier(FileDownloader downloader, Handler handler) {
        this.downloader = downloader;
        this.handler = handler;
    }

    /**
     * Skips null and views already present by identity, so registering the same view twice leaves
     * one reference.
     */
    public synchronized void addProgressView(FileProgressView view) {
        if (view == null) {
            return;
        }

        for (int i = 0; i < views.size(); i++) {
            FileProgressView v = views.get(i).get();
            if (v != null && v == view) {
                return;
            }
        }

        views.add(new WeakReference<FileProgressView>(view));
    }

    /**
     * Counts every held reference, including collected ones not yet pruned.
     */
    public synchronized boolean isValid() {
        return views.size() > 0;
    }

    public synchronized void notifyViewOnDownloadProgress(float progress) {
        progressNotifier.setProgress(progress);
        dispatch(progressNotifier);
    }

    public void notifyViewOnDownloadProgressCanceled() {
        dispatch(new CanceledNotification(this));
    }

    public void notifyViewOnDownloadProgressFailed() {
        dispatch(new FailedNotification(this));
    }

    public void notifyViewOnDownloadProgressFinished() {
        dispatch(new FinishedNotification(this));
    }

    public void notifyViewOnDownloadProgressPaused() {
        dispatch(new PausedNotification(this));
    }

    public void notifyViewOnDownloadProgressResumed() {
        dispatch(new ResumedNotification(this));
    }

    /**
     * Removes the view and any collected references; i-- keeps the index on the element that moved
     * into the removed slot.
     */
    public synchronized void removeProgressView(FileProgressView view) {
        for (int i = 0; i < views.size(); i++) {
            FileProgressView v = views.get(i).get();
            if (v == null || v == view) {
                views.remove(i);
                i--;
            }
        }
    }

    /**
     * Posts one task per live view, setting that view on the notification just before it runs on
     * the handler thread.
     */
    private synchronized void dispatch(ViewNotification notification) {
        for (int i = 0; i < views.size(); i++) {
            FileProgressView view = views.get(i).get();
            if (view == null) {
                views.remove(i);
                i--;
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notification.setView(view);
                    notification.run();
                }
            });
        }

        // A notifier emptied by pruning asks the downloader to remove it from its map.
        if (views.size() == 0) {
            downloader.removeInvalidViews();
        }
    }

    /**
     * Inner class so each task can check the enclosing notifier's views; subclasses are built with
     * notifier.super().
     */
    abstract class ViewNotification implements Runnable {
        private FileProgressView view;

        abstract void notify(FileProgressView view);

        @Override
        public void run() {
            boolean active = false;
            // Locks the notifier, not this task, because the views list belongs to the notifier
            // and is changed under its lock.
            synchronized (ViewNotifier.this) {
                for (WeakReference<FileProgressView> wr : views) {
                    if (wr.get() == view) {
                        active = true;
                        break;
                    }
                }
            }

            if (active) {
                this.notify(view);
            }
        }

        public void setView(FileProgressView view) {
            this.view = view;
        }
    }

    private class ProgressNotification extends ViewNotification {

        private float progress;

        @Override
        public void notify(FileProgressView view) {
            view.onDownloadProgress(progress);
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }
    }
}
