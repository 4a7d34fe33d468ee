/*
 * Keeps downloaded content as files under one root directory, one file per key, named by a hash of
 * the key, and records each key's headers and permanent flag in a metadata file in that same
 * directory. Metadata is loaded lazily by the first call that needs it. Each change to the
 * in-memory entry map is written back through writeMetadata while the instance lock is held. put
 * copies a stream into the key's file while holding a per-key lock, either through a temp file or
 * by appending, and then records the entry. get and getEntry only read the map.
 */
package si.garratia.inuit.android.io;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import si.garratia.inuit.android.ui.Utils;
import si.garratia.inuit.android.util.Descriptor;
import si.garratia.inuit.android.util.DescriptorBuilder;
import si.garratia.inuit.android.util.LockMap;

/**
 * Class which takes care of storing cached files to disk.
 */
public class FileStorage {
    public static final boolean DEBUG = false;

    private static final String LOG_TAG = "FileStorage";
    private static final String PERMANENT_HEADER = "FileStoragePermanent";
    private static final int FORMAT_VERSION = 1;
    private static final int BUFFER_SIZE = 8192;
    private static final int STREAM_BUFFER_SIZE = 65536;
    /**
     * Static, so every FileStorage instance contends for the same lock when given the same key,
     * even across different root directories.
     */
    private static final LockMap<String> fileLocks =
        new LockMap<String>();

    /**
     * Only this exact value selects a PermanentEntryMap. Any other limit, including other negative
     * numbers, builds a size-limited TieredCache.
     */
    public static final long UNLIMITED_MAX_SIZE = -1000L;

    /**
     * Set after the first load attempt whether or not it succeeded, so metadata is read at most
     * once per instance.
     */
    private boolean loaded = false;
    private File rootDir;
    private File entriesFile;
    /**
     * In-memory copy of the metadata file. Each mutation is followed by writeMetadata so the two
     * stay in step.
     */
    private KeyedCache<String, FileStorageEntry> entries;

    public FileStorage(File rootDir, long rootLimitSizeBytes) {
        this.rootDir = rootDir;

        if (rootLimitSizeBytes == UNLIMITED_MAX_SIZE) {
            this.entries = new PermanentEntryMap<String, FileStorageEntry>();
        } else {
            this.entries = new TieredCache(rootLimitSizeBytes);
        }

        // A missing root is accepted here. Directories are created later by createParentDirs, when
        // a content file or the metadata is first written.
        if (rootDir.exists() && !rootDir.isDirectory()) {
            throw new IllegalStateException("Root path needs to be a directory. Path: " + rootDir);
        }

        entriesFile = new File(rootDir, ".entries");
    }

    /**
     * Replaces the entry and then persists it. If persisting fails, the previous mapping is
     * restored, or the new key is dropped, so memory never lists an entry the metadata file lacks;
     * the failure is then rethrown.
     */
    private synchronized void putEntry(String key, FileStorageEntry entry) throws IOException {
        FileStorageEntry oldEntry = entries.put(key, entry);

        try {
            writeMetadata();
        } catch (Throwable ex) {
            if (oldEntry == null) {
                entries.remove(key);
            } else {
                entries.put(key, oldEntry);
            }

            throw ex;
        }
    }

    /**
     * Any read failure, such as a truncated or malformed file, is treated as corruption. The map
     * is cleared and every file in the root directory is deleted, so content files cannot outlive
     * their metadata.
     */
    private synchronized void loadMetadata() {
        try {
            readMetadata();
        } catch (Exception ex) {
            Log.e(LOG_TAG,
                "Could not load metadata. Deleting all files in " + entriesFile.getParent(), ex);

            entries.evictAll();

            for (File file : entriesFile.getParentFile().listFiles()) {
                file.delete();
            }
        }
    }

    private synchronized void readMetadata() throws IOException {
        // Clearing first means a reload keeps no entries that the file no longer lists.
        entries.evictAll();

        if (!entriesFile.exists()) {
            return;
        }

        // Layout is an int entry count, then for each entry a UTF key followed by the header block
        // that readEntry parses.
        DataInputStream in = new DataInputStream(new BufferedInputStream(
            new FileInputStream(entriesFile),
            STREAM_BUFFER_SIZE));

        try {
            int entryCount = in.readInt();

            for (int i = 0; i < entryCount; i++) {
                String key = in.readUTF();
                FileStorageEntry entry = readEntry(key, in);

                // Entries whose files are gone from disk are skipped
                if (entry.getFileDescriptor().getValue().exists()) {
                    entries.put(key, entry);
                }
            }

        } finally {
            in.close();
        }
    }

    private synchronized void ensureLoaded() throws IOException {
        if (!loaded) {
            try {
                // Because loaded is set in finally, a failed load is not retried on later calls.
                loadMetadata();
            } finally {
                loaded = true;
            }
        }
    }

    /**
     * Acquires lock for file corresponding to given key.
     */
    public void acquireFileLock(String key) throws InterruptedException {
        fileLocks.acquire(key);
    }

    public synchronized void changePermanentStatus(String key, boolean isPermanent)
        throws IOException {
        List<String> keys = new ArrayList<>(1);
        keys.add(key);
        changePermanentStatus(keys, isPermanent);
    }

    /**
     * Returns file descriptor for given name. If file does not exist null
     * will be returned.
     */
    public synchronized Descriptor<File> get(String key) throws IOException {
        ensureLoaded();

        FileStorageEntry fs = entries.get(key);
        return fs != null ? fs.getFileDescriptor() : null;
    }

    /**
     * Returns FileStorageEntry for given name. If file does not exist null will be returned.
     */
    public synchronized FileStorageEntry getEntry(String key) throws IOException {
        ensureLoaded();

        return entries.get(key);
    }

    /**
     * Returns file object for given name. The file is named by the hash of the name.
     */
    protected File getFileForName(String key) {
        // The same key always maps to the same path. readEntry relies on this to rebuild
        // descriptors from keys instead of storing paths.
        return new File(rootDir, Utils.createHash(key));
    }

    /**
     * Returns list of all keys that are marked as permanent.
     */
    public List<String> getPermanentKeys() {
        try {
            ensureLoaded();
        } catch (IOException e) {
            // An IOException from loading yields an empty list instead of propagating.
            return new ArrayList<>();
        }

        Map<String, FileStorageEntry> entries;
        synchronized (this) {
            // Copied under the lock and then filtered without it, so concurrent writers are
            // blocked only for the copy.
            entries = this.entries.snapshot();
        }

        List<String> permanentKeys = new ArrayList<>();
        for (String key : entries.keySet()) {
            if (entries.get(key).isPermanent()) {
                permanentKeys.add(key);
            }
        }
        return permanentKeys;
    }

    /**
     * Puts given stream into cache with give name. Stream is copied into a temp file
     * and then moved to target location. While copy is being made, the other threads
     * can access and use the old content (this method excludes writes, not reads).
     */
    public Descriptor<File> put(String key, Descriptor<InputStream> value) throws IOException {
        return put(key, value, true, false, null);
    }

    public Descriptor<File> put(String key, Descriptor<InputStream> value, boolean exclusive,
                                FileProgressListener listener) throws IOException {
        return put(key, value, exclusive, false, listener);
    }

    /**
     * In exclusive mode the stream goes to a temp file through TempFileWriter, and the entry is
     * recorded only after a successful commit. In append mode the entry is recorded before
     * copying, so get can return the file while it is still growing.
     */
    public Descriptor<File> put(String key, Descriptor<InputStream> value, boolean exclusive,
                                boolean allowRead, FileProgressListener listener) throws IOException {
        ensureLoaded();

        File file = getFileForName(key);
        createParentDirs(file);

        // Length before writing, or 0 when the file is absent. In either mode, both the progress
        // count and the total start from it.
        long fileSize = file.length();

        FileOutputStream out = null;
        InputStream in = value.getValue();
        TempFileWriter fileWriter = null;

        // Create output descriptor
        DescriptorBuilder<File> descBuilder = new DescriptorBuilder<File>(file);
        descBuilder.addHeaders(value);
        // Points at the final file and carries the input's headers. This same descriptor is stored
        // in the entry and returned.
        Descriptor<File> result = descBuilder.build();

        try {
            try {
                // From here, every exit path calls releaseFileLock, and the lock stays held until
                // the entry has been recorded.
                acquireFileLock(key);

                if (exclusive) {
                    out = (fileWriter = new TempFileWriter(file)).openTempStream();
                } else {
                    out = new FileOutputStream(file, true);
                    putEntry(key, new FileStorageEntry(result, allowRead));
                }

                byte buffer[] = new byte[BUFFER_SIZE];

                int read;
                int progress = 1;

                // Progress counts the bytes already in the file
                long bytesInFileProgress = fileSize;

                // Get length
                String contentLengthHeader = value.getHeader("Content-Length");
                // A missing header gives 0, so the total is just the existing length. A
                // non-numeric header makes parseInt throw, and the outer catch handles that like
                // any other failure.
                int contentLength = contentLengthHeader != null ?
                    Integer.parseInt(contentLengthHeader) : 0;

                long totalBytes = fileSize + contentLength;

                while ((read = in.read(buffer)) >= 0) {
                    // Check if task was interrupted
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }

                    out.write(buffer, 0, read);

                    if (listener != null) {
                        bytesInFileProgress += read;
                        float percentageRead = (float) bytesInFileProgress / totalBytes * 100;

                        // progress is a whole-percent threshold that rises by one per report.
                        // Example: with 0 bytes on disk and Content-Length 100000, the first
                        // 8192-byte read gives 8.19%, which beats 1, so the listener gets 8.19 and
                        // the threshold becomes 2. The next read gives 16.38%, which beats 2, and
                        // the threshold becomes 3. So there is at most one report per read.
                        if (percentageRead > progress) {
                            ++progress;
                            listener.onProgress(percentageRead);
                        }
                    }
                }

            } catch (InterruptedException e) {
                // If interrupted, throw IO exception
                throw new InterruptedIOException();
            }

        } catch (Throwable ex) {
            // Exclusive failures hand the stream to abort. Append failures only close it, so bytes
            // already appended and the entry recorded before the copy remain.
            if (fileWriter == null) {
                if (out != null) {
                    IOUtil.close(out);
                }
            } else {
                fileWriter.abort(out);
            }

            releaseFileLock(key);
            throw ex;
        }

        boolean committed;
        if (fileWriter != null) {
            // commit's result decides whether the entry is recorded. The descriptor is returned
            // either way.
            committed = fileWriter.commit(out);
        } else {
            if (out != null) {
                IOUtil.close(out);
            }
            committed = true;
        }

        // Append mode already recorded its entry before copying, so only exclusive mode records
        // here.
        if (committed && exclusive) {
            try {
                putEntry(key, new FileStorageEntry(result, allowRead));
            } catch (Throwable ex) {
                releaseFileLock(key);
                throw ex;
            }
        }

        releaseFileLock(key);

        return result;
    }

    /**
     * Releases previously acquired lock on file corresponding to given key.
     */
    public void releaseFileLock(String key) {
        fileLocks.release(key);
    }

    /**
     * Returns true if the file was deleted or there was no such file.
     */
    public synchronized boolean remove(String key) throws IOException {
        List<String> keys = new ArrayList<>(1);
        keys.add(key);
        return remove(keys);
    }

    public synchronized boolean remove(List<String> keys) throws IOException {
        ensureLoaded();

        // Ends true if any key was already absent or its file was deleted. It stays false only for
        // an empty list, or when every delete failed.
        boolean result = false;
        boolean modified = false;

        for (String key : keys) {
            FileStorageEntry fileStorageEntry = entries.get(key);
            // A key whose file is already gone counts as removed, but its map entry is left in
            // place.
            if (fileStorageEntry == null || !fileStorageEntry.getFileDescriptor().getValue().exists()) {
                result = true;
                continue;
            }
            if (fileStorageEntry.getFileDescriptor().getValue().delete()) {
                entries.remove(key);
                modified = true;
                result = true;
            }
        }

        if (modified) {
            try {
                writeMetadata();
            } catch (IOException e) {
                Log.d(LOG_TAG, "Failed to write metadata");
            }
        }

        return result;
    }

    public synchronized void changePermanentStatus(List<String> keys, boolean isPermanent)
        throws IOException {
        ensureLoaded();

        for (String key : keys) {
            // Flags change in memory key by key. Metadata is written once after the loop, and a
            // write failure propagates after the flags have already changed.
            entries.setPermanent(key, isPermanent);
        }

        writeMetadata();
    }

    private synchronized void writeMetadata() throws IOException {
        createParentDirs(entriesFile);

        TempFileWriter fileWriter = new TempFileWriter(entriesFile);
        FileOutputStream fileOut = fileWriter.openTempStream();

        DataOutputStream out = null;

        try {
            out = new DataOutputStream(new BufferedOutputStream(fileOut, STREAM_BUFFER_SIZE));

            // Taken while this synchronized method holds the lock, so the count written first
            // matches the entries written after it.
            Map<String, FileStorageEntry> entries = this.entries.snapshot();
            out.writeInt(entries.size());

            for (Map.Entry<String, FileStorageEntry> e : entries.entrySet()) {
                writeEntry(e.getKey(), out, e.getValue());
            }

            // Closing flushes the buffered bytes into fileOut before commit uses it.
            out.close();
            fileWriter.commit(fileOut);

        } catch (Throwable ex) {
            IOUtil.close(out);
            fileWriter.abort(fileOut);

            Log.w(LOG_TAG, "Failed to write metadata");
            throw ex;
        }

    }

    /**
     * The internal permanent header becomes the entry flag, and only the other headers reach the
     * descriptor. The descriptor's file is recomputed from the key via getFileForName.
     */
    private FileStorageEntry readEntry(String name, DataInputStream in)
        throws IOException {
        DescriptorBuilder<File> descBuilder =
            new DescriptorBuilder<File>(getFileForName(name));

        boolean isPermanent = false;

        int headerCount = in.readInt();

        for (int i = 0; i < headerCount; i++) {
            String headerName = in.readUTF();
            String value = in.readUTF();

            if (PERMANENT_HEADER.equals(headerName)) {
                // Any value other than "1" reads as not permanent.
                isPermanent = "1".equals(value);

            } else {
                descBuilder.addHeader(headerName, value);
            }
        }

        return new FileStorageEntry(descBuilder.build(), isPermanent);
    }

    private void writeEntry(String key, DataOutputStream out, FileStorageEntry entry)
        throws IOException {

        out.writeUTF(key);

        Map<String, String> headers = entry.getFileDescriptor().getHeaders();
        // The extra one counts the permanent flag. It is written first as a pseudo-header, which
        // readEntry strips back out.
        out.writeInt(headers.size() + 1);

        // Write internal headers
        out.writeUTF(PERMANENT_HEADER);
        out.writeUTF(entry.isPermanent() ? "1" : "0");

        // Then write other headers
        for (Map.Entry<String, String> e : headers.entrySet()) {
            out.writeUTF(e.getKey());
            out.writeUTF(e.getValue());
        }
    }

    /**
     * Does nothing when the parent exists. If it does not, a false result from mkdirs becomes an
     * IOException.
     */
    private void createParentDirs(File file) throws IOException {
        File parent = file.getParentFile();

        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                throw new IOException("Cannot create path to " + file);
            }
        }
    }

}
