/*
 * In-memory LRU cache of response entries keyed by group and URL and sized by each entry's
 * response size rather than by count. Each call builds a MemoryCacheKey; keys compare by their
 * formatted string alone, while the raw group is kept so removeGroup can match on it. Methods
 * synchronize on the cache, so removeGroup's scan and removals run as one step against the other
 * methods.
 */
package si.garratia.inuit.android.serverapi.impl;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import java.util.Locale;

import si.garratia.inuit.android.serverapi.MemoryCache;
import si.garratia.inuit.android.serverapi.MemoryCacheEntry;

public class DefaultMemoryCache extends LruCache<DefaultMemoryCache.MemoryCacheKey, MemoryCacheEntry<?>> implements MemoryCache {

    public DefaultMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public synchronized <T> MemoryCacheEntry<T> getEntry(@Nullable String group, String url) {
        MemoryCacheKey key = new MemoryCacheKey(group, url);

        //noinspection unchecked
        return (MemoryCacheEntry<T>) get(key);
    }

    @Override
    public synchronized void putEntry(String group, String url, MemoryCacheEntry<?> entry) {
        MemoryCacheKey key = new MemoryCacheKey(group, url);

        put(key, entry);
    }

    @Override
    public synchronized void removeEntry(@Nullable String group, String url) {
        MemoryCacheKey key = new MemoryCacheKey(group, url);

        remove(key);
    }

    @Override
    public synchronized void removeGroup(String group) {
        // Iterating a snapshot lets entries be removed from the live cache during the loop.
        for (MemoryCacheKey entryKey : snapshot().keySet()) {
            String entryGroup = entryKey.getGroup();

            // group must be non-null; entries stored with a null group never match.
            if (group.equals(entryGroup)) {
                remove(entryKey);
            }
        }
    }

    @Override
    protected int sizeOf(MemoryCacheKey key, MemoryCacheEntry<?> value) {
        // maxSize is measured in the same unit as getResponseSize.
        return (int) value.getResponseSize();
    }

    static class MemoryCacheKey {
        private static final String KEY_FORMAT = "%s_%s";

        private final String group;
        private final String key;

        public MemoryCacheKey(@Nullable String group, String url) {
            this.group = group;
            // A null group formats as empty, so (null, "u") and ("", "u") both become "_u" and
            // share one entry.
            this.key = String.format(Locale.US, KEY_FORMAT, group != null ? group : "", url);
        }

        @Override
        public boolean equals(Object obj) {
            // Equality ignores the stored group and uses only the formatted key.
            return obj instanceof MemoryCacheKey && key.equals(((MemoryCacheKey) obj).key);
        }

        public String getGroup() {
            return group;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
