package si.garratia.inuit.android.io;

/**
 * Cache whose values are stored under a group and a key; a whole group can be removed at once.
 */
public interface GroupCache<TValue> {
	TValue get(String group, String key);

	void put(String group, String key, TValue value);

	void remove(String group);
}
