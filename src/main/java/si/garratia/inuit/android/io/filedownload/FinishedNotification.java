/*
 * Notification task that tells one attached progress view its download finished, by calling
 * onDownloadProgressFinished on it.
 */
package si.garratia.inuit.android.io.filedownload;

class FinishedNotification extends ViewNotifier.ViewNotification {

    final ViewNotifier notifier;

    FinishedNotification(ViewNotifier notifier) {
        notifier.super();
        this.notifier = notifier;
    }

    @Override
    public void notify(FileProgressView view) {
        view.onDownloadProgressFinished();
    }
}
