/*
 * Persists the set of invalidated cache groups in SharedPreferences so the mark survives restarts.
 * invalidate and revalidate copy the set, change the copy and persist it, because the set returned
 * by getStringSet must not be modified in place. isValid is true for any group not in the set.
 */
package si.garratia.inuit.android.serverapi;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

class InvalidatedCache {
    private static final String ENTRIES_KEY = "Inuit.InvalidatedCache.entries";

    private SharedPreferences prefs;
    private Set<String> entries;

    InvalidatedCache(SharedPreferences preferences) {
        prefs = preferences;
        // A missing key yields an empty set, so every group starts out valid.
        entries = preferences.getStringSet(ENTRIES_KEY, new HashSet<String>());
    }

    /**
     * An already invalid group returns early, avoiding a redundant write.
     */
    synchronized void invalidate(String group) {
        if (entries.contains(group)) {
            return;
        }

        entries = new HashSet<String>(entries);
        entries.add(group);
        persist(entries);
    }

    /**
     * A group that is not invalidated causes no copy and no write.
     */
    synchronized void revalidate(String group) {
        if (entries.contains(group)) {
            entries = new HashSet<String>(entries);
            entries.remove(group);
            persist(entries);
        }
    }

    synchronized boolean isValid(String group) {
        return entries.contains(group) == false;
    }


    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("-- InvalidatedCache entries (").append(entries.size()).append(") --");
        for (String s : entries) {
            sb.append(s).append("\n");
        }
        sb.append("--------------------");

        return sb.toString();
    }

    private void persist(Set<String> persistingSet) {
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes in the background; the in-memory field is already updated, so isValid sees
        // the change at once.
        editor.putStringSet(ENTRIES_KEY, persistingSet).apply();
    }
}
