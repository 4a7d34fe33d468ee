/*
 * Passes bytes read from a source through to the caller while copying them into a temp file
 * obtained from the cache under the name plus "_temp". Once reading is done, saveCache closes the
 * copy and, unless a write failed, replaces the cached file for the key with it. close releases
 * both streams but never saves.
 */
package si.garratia.inuit.android.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import si.garratia.inuit.android.log.Logger;

public class HttpCacheInputStream extends InputStream {
	
	private OutputStream tempStream;
	private InputStream source;
	private FileCache cache;
	private String key;
	private File tempFile;
	/**
	 * Set once any write to the temp file throws. After that the copy is incomplete and saveCache
	 * skips the rename.
	 */
	private boolean failed;

	public HttpCacheInputStream(InputStream source, FileCache cache, String name) throws FileNotFoundException {
		this.source = source;
		this.cache = cache;
		this.key = name;
		this.tempFile = cache.getFile(name + "_temp");
		this.tempStream = new FileOutputStream(tempFile);
	}
	
	@Override
	public void close() throws IOException {
		try {
			IOUtil.close(source);
            IOUtil.close(this.tempStream);
		} finally {
			super.close();
		}
	}

	public boolean hasFailed() {
		return this.failed;
	}
	
	@Override
	public int read() throws IOException {
		int byteRead = source.read();
		
		if (byteRead >= 0) {
            try {
                tempStream.write(byteRead);
            } catch (Exception ex) {
                Logger.w("Copy stream failed", ex);
                this.failed = true;
                IOUtil.close(this.tempStream);
            }
        }

		return byteRead;
	}
	
	/**
	 * Call after the source has been read to its end, since only the bytes read so far are in the
	 * temp file.
	 */
	public void saveCache() {
        IOUtil.close(this.tempStream);

        if (!failed) {
            File file = cache.getFile(key);

            if (file.exists()) {
                // An existing entry, even a directory, is purged first so the rename has a free
                // target.
                if (!FileUtil.purge(file)) {
                    Logger.w("Could not remove old cache file: " + key);
                }
            }

            if (!tempFile.renameTo(file)) {
                Logger.w("Could not rename cache file: " + key);
            }
        }
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int readCount = source.read(buffer, offset, length);

		// Once a write has failed, later bytes are no longer copied, but they still reach the
		// caller.
		if (readCount > 0 && !failed) {
            try {
                tempStream.write(buffer, offset, readCount);
            } catch (Exception ex) {
                failed = true;
                Logger.w("Copy stream failed", ex);
                IOUtil.close(this.tempStream);
            }
        }
		
		return readCount;
	}
}
