/*
 * Disk cache that stores each entry in a FileCache under a name built from hashes of the group and
 * URL. Grouped entries share the prefix hash(group) plus underscore, so removeGroup deletes a
 * group by scanning the directory for that prefix. Entries are written through an
 * HttpCachedStream, whose save writes the entry.
 */
package si.garratia.inuit.android.serverapi.impl;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import si.garratia.inuit.android.io.FileCache;
import si.garratia.inuit.android.log.Logger;
import si.garratia.inuit.android.serverapi.CachedStream;
import si.garratia.inuit.android.serverapi.DiskCache;
import si.garratia.inuit.android.ui.Utils;

public class DefaultDiskCache implements DiskCache {

    private final File directory;
    private final FileCache fileCache;

    public DefaultDiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.fileCache = new FileCache(directory, maxSize);
    }

    @Override
    public CachedStream createCachedStream(@Nullable String group, String url, InputStream inputStream) throws IOException {
        // FileCache receives the hashed name, not the raw URL.
        return new HttpCachedStream(inputStream, fileCache, entryName(group, url));
    }

    @Override
    public File getEntry(@Nullable String group, String url) {
        File entryFile = fileCache.getFile(entryName(group, url));
        // Absent entries give null, so callers check one value.
        return entryFile.exists() ? entryFile : null;
    }

    @Override
    public long getEntrySize(@Nullable String group, String url) {
        File entryFile = fileCache.getFile(entryName(group, url));
        // File.length reports 0 for a file that does not exist.
        return entryFile != null ? entryFile.length() : -1;
    }

    @Override
    public boolean removeEntry(@Nullable String group, String url) {
        return fileCache.remove(entryName(group, url));
    }

    @Override
    public boolean removeGroup(String group) {
        // A null group means ungrouped entries, which carry no prefix, so nothing is deleted and
        // true is returned.
        if (group == null) {
            return true;
        }

        boolean success = true;
        String groupPrefix = groupPrefix(group);
        // listFiles returns null if the directory is missing or unreadable; then the result is
        // true.
        File[] cacheFiles = directory.listFiles();
        if (cacheFiles != null) {
            for (File cacheFile : cacheFiles) {
                String cacheFileName = cacheFile.getName();
                if (cacheFileName.startsWith(groupPrefix)) {
                    // A failed delete is logged, the scan continues and the overall result becomes
                    // false.
                    if (!cacheFile.delete()) {
                        Logger.w("Couldn't delete cache for group " + group);
                        success = false;
                    }
                }
            }
        }
        return success;
    }

    private String groupPrefix(String group) {
        return Utils.createHash(group) + "_";
    }

    /**
     * Ungrouped names are the bare URL hash, with no group prefix.
     */
    private String entryName(String group, String url) {
        if (group == null) {
            return Utils.createHash(url);
        } else {
            return groupPrefix(group) + Utils.createHash(url);
        }
    }
}
