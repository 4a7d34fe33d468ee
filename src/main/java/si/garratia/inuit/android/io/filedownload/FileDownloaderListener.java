package si.garratia.inuit.android.io.filedownload;

import java.io.File;

/**
 * Told when a download of {@link FileDownloader} finishes or fails.
 */
public interface FileDownloaderListener {
	void onDownloadFinished(String downloadId, File file);

	void onDownloadFailed(String downloadId);
}
