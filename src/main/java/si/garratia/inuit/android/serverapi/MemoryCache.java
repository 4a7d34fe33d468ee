package si.garratia.inuit.android.serverapi;

import androidx.annotation.Nullable;

/**
 * Parsed responses in memory, by cache group and URL.
 */
public interface MemoryCache {
    @Nullable
    <T> MemoryCacheEntry<T> getEntry(@Nullable String group, String url);

    void putEntry(String group, String url, MemoryCacheEntry<?> entry);

    void removeEntry(@Nullable String group, String url);

    void removeGroup(String group);
}
