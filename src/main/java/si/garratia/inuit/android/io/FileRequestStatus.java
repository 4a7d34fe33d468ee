package si.garratia.inuit.android.io;

/**
 * State of a file request's cached file: whether it is complete, the expected size and the size
 * already on disk (both -1 when there is no cached file).
 */
public class FileRequestStatus {
	private final boolean downloaded;
	private final long expectedSize;
	private final long downloadedSize;

	FileRequestStatus(boolean downloaded, long expectedSize, long downloadedSize) {
		this.downloaded = downloaded;
		this.expectedSize = expectedSize;
		this.downloadedSize = downloadedSize;
	}

	/**
	 * 100 for a complete file, -1 when nothing is cached, otherwise the downloaded share in
	 * percent (0 when the expected size is unknown).
	 */
	public float getProgress() {
		if (downloaded) {
			return 100;
		}
		if (downloadedSize < 0) {
			return -1;
		}
		if (expectedSize <= 0) {
			return 0;
		}
		return (float) downloadedSize / expectedSize * 100;
	}
}
