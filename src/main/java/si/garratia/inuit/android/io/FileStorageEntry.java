package si.garratia.inuit.android.io;

import java.io.File;

import si.garratia.inuit.android.util.Descriptor;

/**
 * A file kept by FileStorage: its descriptor (file and headers) and whether it is exempt from
 * LRU eviction.
 */
public class FileStorageEntry {
	private final Descriptor<File> fileDescriptor;
	private boolean permanent;

	FileStorageEntry(Descriptor<File> fileDescriptor, boolean permanent) {
		this.fileDescriptor = fileDescriptor;
		this.permanent = permanent;
	}

	public Descriptor<File> getFileDescriptor() {
		return fileDescriptor;
	}

	public synchronized boolean isPermanent() {
		return permanent;
	}

	public synchronized void setPermanent(boolean permanent) {
		this.permanent = permanent;
	}
}
