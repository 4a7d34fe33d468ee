package si.garratia.inuit.android.io;

/**
 * Receives the progress of a file being written, in percent.
 */
public interface FileProgressListener {
	void onProgress(float progress);
}
