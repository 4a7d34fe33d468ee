/*
 * Tracks unsaved edits to shopping lists: pending renames keyed by list id, plus sets of deleted
 * and unsubscribed list ids. restoreState must run before anything else, because it is the only
 * place the three collections are created, either fresh or read from a Bundle. saveState writes
 * them under the same keys that restoreState reads. getDisplayName prefers a pending name over the
 * list's own name. hasBlankName caches its answer, and rename, delete and clear reset that cache
 * whenever pending names may have changed.
 */
package shoppinglist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;

import plus.spar.si.api.shoppinglist.ShoppingList;

/**
 * Holds pending changes to shopping lists
 */
public class ShoppingListChanges {

    // Maps list id to list name
    private HashMap<String, String> pendingChanges;

    // Contains ids of deleted lists
    private HashSet<String> deletedLists;

    // Contains ids of unsubscribed lists
    private HashSet<String> unsubscribedLists;

    // Cached result of hasBlankName(), null when it has to be recomputed
    private Boolean blankNameCached;

    /**
     * Also drops the cache, so the next hasBlankName call rescans the now-empty map and returns
     * false.
     */
    public void clear() {
        pendingChanges.clear();
        deletedLists.clear();
        unsubscribedLists.clear();

        blankNameCached = null;
    }

    /**
     * Only a missing entry falls back to the list's name; a pending empty string still wins, so a
     * list renamed to "" displays "".
     */
    public String getDisplayName(ShoppingList list) {
        String changedName = pendingChanges.get(list.getId());
        return changedName == null ? list.getName() : changedName;
    }

    /**
     * TextUtils.isEmpty counts null and "" as blank, but a name of spaces is not blank here.
     */
    public boolean hasBlankName() {
        if (blankNameCached == null) {
            for (String listName : pendingChanges.values()) {
                if (TextUtils.isEmpty(listName)) {
                    blankNameCached = true;
                    return true;
                }
            }
            // Reached when no pending name is empty, including when there are no pending renames
            // at all.
            blankNameCached = false;
        }
        return blankNameCached;
    }

    public boolean isDeleted(ShoppingList list) {
        return deletedLists.contains(list.getId());
    }

    public boolean isUnsubscribed(ShoppingList list) {
        return unsubscribedLists.contains(list.getId());
    }

    @SuppressLint("UseSparseArrays")
    public void restoreState(@Nullable Bundle savedInstanceState) {
        // Restore pending changes
        if (savedInstanceState != null) {
            // Keys must match the ones saveState writes; the casts are unchecked.
            pendingChanges = (HashMap<String,String>) savedInstanceState.getSerializable("ShoppingListChanges.pendingChanges");
            deletedLists = (HashSet<String>) savedInstanceState.getSerializable("ShoppingListChanges.deletedLists");
            unsubscribedLists = (HashSet<String>) savedInstanceState.getSerializable("ShoppingListChanges.unsubscribedLists");
        }
        else {
            pendingChanges = new HashMap<>();
            deletedLists = new HashSet<>();
            unsubscribedLists = new HashSet<>();
        }
    }

    /**
     * The blank-name cache is not saved; hasBlankName recomputes it after a restore.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable("ShoppingListChanges.pendingChanges", pendingChanges);
        outState.putSerializable("ShoppingListChanges.deletedLists", deletedLists);
        outState.putSerializable("ShoppingListChanges.unsubscribedLists", unsubscribedLists);
    }

    /**
     * Renaming back to the current name drops the pending entry instead of storing a no-op. For
     * example, renaming "Milk" to "Bread" stores an entry, and renaming it back to "Milk" removes
     * it. newName must not be null, because equals is called on it.
     */
    public void rename(ShoppingList list, String newName) {
        if(newName.equals(list.getName())) {
            if (pendingChanges.remove(list.getId()) != null) {
                // The cache is reset only when an entry was actually removed.
                blankNameCached = null;
            }
        }
        else {
            pendingChanges.put(list.getId(), newName);
            blankNameCached = null;
        }
    }

    /**
     * The pending rename is discarded so a deleted list no longer affects hasBlankName; deleting
     * the same list twice leaves one id in the set.
     */
    public void delete(ShoppingList list) {
        pendingChanges.remove(list.getId());
        blankNameCached = null;
        deletedLists.add(list.getId());
    }

    public void unsubscribe(ShoppingList list) {
        // Any pending rename stays in place, and the cache is left untouched.
        unsubscribedLists.add(list.getId());
    }
}
