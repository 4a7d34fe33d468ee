package si.garratia.inuit.android.serverapi;

import java.io.InputStream;

/**
 * A response body being read. save() keeps what was read in the cache, cancel() drops it.
 */
public interface CachedStream {
    InputStream getInputStream();

    void save();

    void cancel();

    long size();

    long getCreatedTime();
}
