package si.garratia.inuit.android.io;

import java.io.File;

import si.garratia.inuit.android.util.Descriptor;

/**
 * Callbacks of a {@link FileRequest}. The progress in percent is in the request's
 * {@link FileRequest#PROGRESS} attribute.
 */
public interface FileRequestListener {
	void onFileLoadingStarted(FileRequest req);

	void onFileLoadingProgress(FileRequest req);

	void onFileLoaded(FileRequest req, Descriptor<File> descriptor);

	void onFileLoadFailed(FileRequest req, Throwable e);

	void onFileLoadingCanceled(FileRequest req);
}
