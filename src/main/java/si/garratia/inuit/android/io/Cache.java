package si.garratia.inuit.android.io;

import java.util.Map;

/**
 * Key/value cache that GroupCacheHelper builds its groups on.
 */
public interface Cache<K, V> {
	V get(K key);

	V put(K key, V value);

	V remove(K key);

	Map<K, V> snapshot();

	/**
	 * Size of everything the cache currently holds, in the units of its limit.
	 */
	int cacheSize();
}
