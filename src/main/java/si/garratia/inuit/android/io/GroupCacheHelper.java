package si.garratia.inuit.android.io;

import java.util.Locale;
import java.util.Map;

/**
 * Generic cache for caching values for keys. The groups are simulated by composing key from
 * group and actual key. Tasks in different groups or the tasks in same group that are created
 * after group was removed, will not be able to access the stale data.
 */
public class GroupCacheHelper<TValue> implements GroupCache<TValue> {

    /**
     * Group "g" and key "k" become "g_k".
     */
    private static final String GROUP_KEY_FORMAT = "%s_%s";
    private Cache<String, TValue> cache;

	public GroupCacheHelper(Cache<String, TValue> cache) {
        this.cache = cache;
	}

    @Override
    public synchronized TValue get(String group, String key) {
        String groupedKey = String.format(Locale.US, GROUP_KEY_FORMAT, group, key);
        return cache.get(groupedKey);
    }

    @Override
    public synchronized void put(String group, String key, TValue value) {
        String groupedKey = String.format(Locale.US, GROUP_KEY_FORMAT, group, key);
        cache.put(groupedKey, value);
    }

    @Override
    public synchronized void remove(String group) {
        // Drops every key that starts with the group string. The loop walks a snapshot so that
        // removals do not disturb the iteration.
        Map<String, TValue> snapshot = this.cache.snapshot();

        for (String key : snapshot.keySet()) {
            if (key.startsWith(group)) {
                cache.remove(key);
            }
        }
    }
}
