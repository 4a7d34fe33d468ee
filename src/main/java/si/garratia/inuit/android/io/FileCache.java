/*
 * Keeps files in one directory and tracks their total size in bytes. When a positive size limit is
 * given, it also keeps an insertion-ordered set of file names and uses it as eviction order,
 * oldest first. The constructor seeds both the total and the set from the files already on disk.
 * put replaces a file from a stream and then deletes the oldest files until the total is back
 * within the limit. put, remove and clear lock on the instance; getFile does not.
 */
package si.garratia.inuit.android.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;

import si.garratia.inuit.android.log.Logger;

public class FileCache {

    private final File cacheDir;
    private final long maxSize;
    private LinkedHashSet<String> lruKeys;
    private long currentSize = 0;

    public FileCache(File cacheDir) {
        this(cacheDir, 0);
    }

    /**
     * A maxSize of zero or less leaves lruKeys null, which turns off eviction; currentSize is
     * still totalled.
     */
    public FileCache(File cacheDir, long maxSize) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IllegalStateException("Cannot create directory for cache. Directory: "
                    + cacheDir);
        }
        File[] files = cacheDir.listFiles();
        if (maxSize > 0) {
            lruKeys = new LinkedHashSet<>();
            // Sorting by ascending modification time puts the oldest file first in the
            // insertion-ordered set, so restarts keep the same eviction order.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    long m1 = lhs.lastModified();
                    long m2 = rhs.lastModified();
                    // Same result as Long.compare(m1, m2), so an earlier file sorts first.
                    return m1 < m2 ? -1 : (m1 == m2 ? 0 : 1);
                }
            });
        }
        for (File file : files) {
            currentSize += file.length();
            if (lruKeys != null) {
                lruKeys.add(file.getName());
            }
        }
    }

    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        for (File file : files) {
            FileUtil.purge(file);
        }
        currentSize = 0;
    }

    public File getFile(String path) {
        return new File(cacheDir, path);
    }

    public synchronized File put(String path, InputStream is) throws IOException {
        // Deleting any old copy first subtracts its length and drops its key, so a rewritten path
        // is counted only once. If the delete fails, nothing is written and null is returned.
        if (remove(path)) {
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                File file = new File(cacheDir, path);
                try {
                    byte[] buffer = new byte[4096];
                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        int c;
                        while ((c = is.read(buffer)) >= 0) {
                            os.write(buffer, 0, c);
                        }
                    } catch (Throwable e) {
                        // partially written file is removed
                        try {
                            os.close();
                        } catch (IOException e1) { /* ignore it */ } finally {
                            // The partial file is deleted before currentSize is increased, so a
                            // failed copy leaves the total unchanged.
                            file.delete();
                        }
                        // The original error is rethrown; the finally block below still closes the
                        // source stream.
                        throw e;
                    }
                    try {
                        os.close();
                    } catch (IOException e) { /* ignore it */ }
                } finally {
                    is.close();
                }
                long s = file.length();
                currentSize += s;
                if (lruKeys != null) {
                    // The new path is not in the set yet, so only older files can be evicted.
                    // Example: with maxSize 100 and files a (40) and b (50), putting c (30) gives
                    // 120, evicting a gives 80, and the loop stops. If the new file alone is over
                    // the limit, the loop empties the set and stops.
                    while (currentSize > maxSize && !lruKeys.isEmpty()) {
                        String key = lruKeys.iterator().next();
                        Logger.d("FileCache - Cache limit exceeded " + currentSize + " > "
                                + maxSize + ", delete lru -> " + key);
                        remove(key);
                    }
                    // The path is added after eviction, so it becomes the newest entry.
                    lruKeys.add(path);
                }
                return file;
            } else {
                Logger.w("FileCache - "
                        + path
                        + " was not cached because the directory does not exist and can not be "
                        + "created");
                return null;
            }
        } else {
            Logger.w("FileCache - " + path + " was not cached because we could not remove " + path);
            return null;
        }
    }

    public boolean remove(String path) {
        synchronized (this) {
            File file = new File(cacheDir, path);
            // length() of a missing file is 0, so removing an absent path leaves the total as it
            // is. The lock is reentrant, so put can call this while holding it.
            long s = file.length();
            if (!file.exists() || file.delete()) {
                currentSize -= s;
                if (lruKeys != null) {
                    lruKeys.remove(path);
                }
                return true;
            } else {
                Logger.w("FileCache - Could not delete " + file);
                return false;
            }
        }
    }
}
