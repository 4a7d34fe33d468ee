/*
 * Holds a download's active flag and progress value behind synchronized accessors, so readers on
 * other threads see the latest writes. The setters are package-private, and the two fields change
 * through separate calls rather than together.
 */
package si.garratia.inuit.android.io.filedownload;

@SuppressWarnings("WeakerAccess")
public class FileDownloadProgress {
	private boolean active;
	private float progress;

	FileDownloadProgress(boolean active, float progress) {
		this.active = active;
		this.progress = progress;
	}

	synchronized void setActive(boolean active) {
		this.active = active;
	}

	public synchronized float getProgress() {
		return progress;
	}

	public synchronized boolean isActive() {
		return active;
	}

	@Override
	public String toString() {
		return "active: " + active + ", progress: " + progress;
	}

	synchronized void setProgress(float progress) {
		this.progress = progress;
	}
}
