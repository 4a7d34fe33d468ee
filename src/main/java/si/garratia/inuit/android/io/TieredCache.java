/*
 * Splits a cache keyed by URL into two tiers: an LRU tier whose files are deleted on eviction and
 * a permanent map that is never trimmed. putEntry picks the tier from the entry's isPermanent flag
 * and removes the key from the other tier. setPermanent moves an existing entry across, and
 * removeEntry clears both tiers. The raw KeyedCache methods cast their Object arguments and
 * delegate to the typed ones.
 */
package si.garratia.inuit.android.io;

import java.util.Map;

class TieredCache implements KeyedCache {

    private KeyedCache<String, FileStorageEntry> lruCache;
    private KeyedCache<String, FileStorageEntry> permanentCache;

    public TieredCache(long maxSize) {
        super();
        this.permanentCache = new PermanentEntryMap<>();
        this.lruCache = new FileLruCache(maxSize);
    }

    public void setPermanent (String key, boolean permanent){
        if (permanent) {
            // Removal from the LRU tier is not an eviction, so the entry's file survives the move;
            // a key that is not in the source tier is left alone.
            FileStorageEntry e = lruCache.remove(key);
            if (e != null) {
                e.setPermanent(true);
                permanentCache.put(key, e);
            }
        }else {
            FileStorageEntry e = permanentCache.remove(key);
            if (e != null){
                e.setPermanent(false);
                lruCache.put(key, e);
            }
        }
    }

    public FileStorageEntry findEntry (String url){
        // Checks the LRU tier first; a hit there also marks the entry as most recently used.
        FileStorageEntry e = lruCache.get(url);
        if (e == null){
            e = permanentCache.get(url);
        }
        return e;
    }

    public FileStorageEntry removeEntry (String key){
        FileStorageEntry e = lruCache.remove(key);
        if (e == null){
            e = permanentCache.remove(key);
        }else {
            // Also clears any stale copy in the permanent tier, so the key ends up in neither
            // tier.
            permanentCache.remove(key);
        }

        return e;
    }

    @Override
    public void setPermanent(Object object, boolean permanent) {
        this.setPermanent((String)object, permanent);
    }

    public FileStorageEntry putEntry (String key, FileStorageEntry e){
        KeyedCache<String, FileStorageEntry> c =
                ((e.isPermanent()) ? permanentCache : lruCache);
        KeyedCache<String, FileStorageEntry> other =
                ((e.isPermanent()) ? lruCache : permanentCache);
        FileStorageEntry old = other.remove(key);
        FileStorageEntry prev = c.put(key, e);
        // Example: a non-permanent entry replacing a permanent one removes the old entry from the
        // permanent map and returns it, because the LRU put had no previous value.
        return (prev != null) ? prev : old;
    }

    @Override
    public void evictAll() {
        lruCache.evictAll();
        // The permanent tier ignores evictAll, so only LRU entries and their files are dropped.
        permanentCache.evictAll();
    }

    @Override
    public Object get(Object object) {
        return this.findEntry((String)object);
    }

    @Override
    public Object put(Object object, Object object2) {
        return this.putEntry((String) object, (FileStorageEntry)object2);
    }


    @Override
    public Object remove(Object object) {
        return this.removeEntry((String)object);
    }

    @Override
    public int size() {
        return lruCache.size()+permanentCache.size();
    }

    @Override
    public Map<String, FileStorageEntry> snapshot() {
        Map<String, FileStorageEntry> s = lruCache.snapshot();
        s.putAll(permanentCache.snapshot());
        return s;
    }

}
