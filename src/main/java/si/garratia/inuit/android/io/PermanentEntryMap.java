/*
 * Uses a plain HashMap as an unbounded cache tier: entries never expire, evictAll leaves them in
 * place, and setPermanent only logs a warning.
 */
package si.garratia.inuit.android.io;

import java.util.HashMap;
import java.util.Map;

import si.garratia.inuit.android.log.Logger;

class PermanentEntryMap<K,V> extends HashMap<K, V>
        implements KeyedCache<K,V> {

    @Override
    public void setPermanent(K key, boolean permanent) {
        Logger.w("setPermanent() call has no effect");
    }

    @Override
    public void evictAll() {
        // ignore
    }

    @Override
    public Map<K, V> snapshot() {
        // Returns a copy, so changes to the snapshot do not affect the map.
        return new HashMap<K, V>(this);
    }

}
