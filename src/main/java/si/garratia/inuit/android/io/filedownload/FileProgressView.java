package si.garratia.inuit.android.io.filedownload;

/**
 * A view attached to a download of {@link FileDownloader}; called on the main thread.
 */
public interface FileProgressView {
	/**
	 * @param progress progress in percent
	 */
	void onDownloadProgress(float progress);

	void onDownloadProgressCanceled();

	void onDownloadProgressFailed();

	void onDownloadProgressFinished();

	void onDownloadProgressPaused();

	void onDownloadProgressResumed();
}
