package si.garratia.inuit.android.io;

import java.util.Map;

/**
 * Common interface of the LRU tier, the permanent tier and TieredCache.
 */
interface KeyedCache<K,V> {
	/**
	 * Make the entry permanently cached or
	 * put in regular GC queue. This is LRU
	 * disregarding.
	 */
	void setPermanent(K key, boolean permanent);
	V get(K key);
	void evictAll();
	V put(K key, V value);
	V remove(K key);
	int size();

	Map<K, V> snapshot();
}
