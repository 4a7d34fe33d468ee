/*
 * Holds item state as key-value pairs in one inner Bundle, which items read and write through
 * typed accessors so that state survives holder rebinding. saveState nests the inner bundle under
 * a fixed key in an instance-state bundle, and restoreState takes it back out, so saveState must
 * have run before any non-null restore.
 */
package app.info.items;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Collection;

/**
 * Wrapper class for item state that is saved to and restored from an instance state bundle.
 */
public class StateBundle {

    private Bundle bundle = new Bundle();

    public void clear() {
        bundle.clear();
    }

    public <T extends Parcelable> T getParcelable(String key) {
        return bundle.getParcelable(key);
    }

    public <T extends Parcelable> void putParcelable(String key, T value) {
        bundle.putParcelable(key, value);
    }

    public String getString(String key, String defaultValue) {
        return bundle.getString(key, defaultValue);
    }

    /**
     * A null bundle, as on first creation, keeps the current contents. A non-null bundle replaces
     * them entirely rather than merging.
     */
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            this.bundle = bundle.getBundle("ItemsState.state.bundle");
            if (this.bundle == null) {
                // Reached when a non-null bundle lacks the nested entry, that is, one that was
                // never passed through saveState.
                throw new IllegalStateException("Missing call to onSaveInstance()?");
            }
        }
    }

    public void saveState(Bundle bundle) {
        bundle.putBundle("ItemsState.state.bundle", this.bundle);
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }

    /**
     * Clamps a stored index down to the last valid one and writes the clamped value back. For
     * example, size 3 with stored 5 gives 2. For an empty collection, a missing key defaults to 0
     * and becomes -1. Negative stored values pass through unchanged.
     */
    public int getClampedIndex(Collection collection, String key) {
        int index = getInt(key, 0);
        if (index >= collection.size()) {
            index = collection.size() - 1;
            putInt(key, index);
        }
        return index;
    }
}
