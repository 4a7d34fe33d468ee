/*
 * CachedStream backed by HttpCacheInputStream and a FileCache entry. The object is its own input
 * stream, save delegates to saveCache, and created time and size are read from the cache file on
 * disk, so both reflect what is stored there.
 */
package si.garratia.inuit.android.serverapi.impl;

import java.io.FileNotFoundException;
import java.io.InputStream;

import si.garratia.inuit.android.io.FileCache;
import si.garratia.inuit.android.io.HttpCacheInputStream;
import si.garratia.inuit.android.serverapi.CachedStream;

class HttpCachedStream extends HttpCacheInputStream implements CachedStream {
    private final FileCache cache;
    private final String cacheName;

    HttpCachedStream(InputStream delegate, FileCache cache, String cacheName) throws FileNotFoundException {
        super(delegate, cache, cacheName);
        this.cache = cache;
        this.cacheName = cacheName;
    }

    @Override
    public void cancel() {
    }

    @Override
    public long getCreatedTime() {
        // File.lastModified gives 0 while no file exists yet.
        return cache.getFile(cacheName).lastModified();
    }

    @Override
    public InputStream getInputStream() {
        return this;
    }

    @Override
    public void save() {
        saveCache();
    }

    @Override
    public long size() {
        // Reports the file's stored length, 0 if nothing has been saved yet.
        return cache.getFile(cacheName).length();
    }
}
