/*
 * Notification task that tells one attached progress view its download failed, by calling
 * onDownloadProgressFailed on it.
 */
package si.garratia.inuit.android.io.filedownload;

class FailedNotification extends ViewNotifier.ViewNotification {

    final ViewNotifier notifier;

    FailedNotification(ViewNotifier notifier) {
        notifier.super();
        this.notifier = notifier;
    }

    @Override
    public void notify(FileProgressView view) {
        view.onDownloadProgressFailed();
    }
}
