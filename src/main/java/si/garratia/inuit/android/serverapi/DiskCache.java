/*
 * Entries are addressed by an optional group and a URL; a null group is accepted by every method
 * except removeGroup, whose group is required.
 */
package si.garratia.inuit.android.serverapi;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Response bodies on disk, by cache group and URL.
 */
public interface DiskCache {
    CachedStream createCachedStream(@Nullable String group, String url, InputStream inputStream) throws IOException;

    @Nullable
    File getEntry(@Nullable String group, String url);

    long getEntrySize(@Nullable String group, String url);

    boolean removeEntry(@Nullable String group, String url);

    boolean removeGroup(String group);
}
