/*
 * Keeps a size-bounded LRU cache of file-backed entries, where each entry's size is its file's
 * length in bytes, so maxSize caps the total bytes on disk. When the cache evicts entries to get
 * back under that cap, or on evictAll, each evicted entry's file is deleted. An entry dropped by
 * remove or replaced by put keeps its file, because LruCache passes evicted as false in those
 * cases.
 */
package si.garratia.inuit.android.io;

import androidx.collection.LruCache;

import java.io.File;

import si.garratia.inuit.android.log.Logger;

class FileLruCache extends LruCache<String, FileStorageEntry> implements KeyedCache<String, FileStorageEntry> {
    private static final boolean DEBUG = false;

    public FileLruCache(long maxSize) {
        super((int) maxSize);
    }


    @Override
    protected FileStorageEntry create(String s) {
        return createEntry(s);
    }


    @Override
    protected void entryRemoved(boolean evicted, String key, FileStorageEntry oldValue, FileStorageEntry newValue) {
        deleteEvictedFile(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, FileStorageEntry value) {
        return getEntrySize(key, value);
    }

    protected void deleteEvictedFile(boolean evicted, String key, FileStorageEntry oldValue, FileStorageEntry newValue) {
        if (evicted){
            File f = oldValue.getFileDescriptor().getValue();
            if (!f.delete()){
                // we'll delete the file on exit
                Logger.w("Could not delete. Key "+key+", file:"+ f);
                f.deleteOnExit();
            }
        }

        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    protected int getEntrySize(String key, FileStorageEntry value){
        return (int) value.getFileDescriptor().getValue().length();
    }

    /**
     * Defers to LruCache's default create, which returns null, so a miss in get() yields null and
     * no entry is built.
     */
    protected FileStorageEntry createEntry(String key){
        return super.create(key);
    }

    @Override
    public void setPermanent(String key, boolean permanent) {
        throw new IllegalStateException();
    }
}
