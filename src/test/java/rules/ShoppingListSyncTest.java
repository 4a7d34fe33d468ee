/*
 * Exercises SyncShoppingListManager's local edits and what it keeps for the next sync. startWith()
 * writes a JSON array to the file the manager loads and reinitialises it, so a test can begin from
 * synced lists such as SYNCED; other tests use the singleton as earlier tests left it. The checks
 * cover merging added items, dirty and deleted flags, deleting and unsubscribing by copying a
 * shared list, applying a ShoppingListChanges batch, the 500-item cap, and changed marks that
 * survive a reload.
 */
package rules;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import plus.spar.si.SparApplication;
import plus.spar.si.api.ApiDataParser;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.shoppinglist.*;
import shoppinglist.ShoppingListChanges;
import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.serverapi.NoContentException;

/** Local list edits as SyncShoppingListManager keeps them for the next sync (no user signed in, so no server call). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListSyncTest {
    /** Two synced lists: the user's own and one another user shared. */
    private static final String SYNCED = ("[{'id':'own','name':'Home','items':[{'id':'i1','name':'Eggs','quantity':1}]},"
            + "{'id':'shared','name':'Team','owner':{'id':'someone'},'items':[{'id':'i2','name':'Tea','quantity':1}]}]").replace('\'', '"');
    /**
     * Parses item and promotion JSON built inside the tests.
     */
    private final ApiDataParser parser = new ApiDataParser();

    /** Restarts the manager on these stored lists. */
    private SyncShoppingListManager startWith(String storedLists) throws Exception {
        // This is the file the manager reads its offline lists from; writing it before
        // onApplicationCreate decides what the restarted manager holds.
        File file = new File(SparApplication.getInstance().getFilesDir(), "offlineShoppingLists");
        // Creates the files directory if it is missing, so the write below does not fail.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), storedLists.getBytes(StandardCharsets.UTF_8));
        // Reinitialises the singleton, so getInstance then returns a manager loaded from the file
        // just written.
        SyncShoppingListManager.onApplicationCreate(RuntimeEnvironment.getApplication());
        return SyncShoppingListManager.getInstance();
    }

    private static List<ShoppingListItem> items(String... names) {
        List<ShoppingListItem> l = new ArrayList<>();
        // Also used with an all-null array to make unnamed filler items.
        for (String n : names) l.add(ShoppingListItem.createManualItem(n));
        return l;
    }

    @Test
    public void addingAnItemRaisesTheMatchingOnesQuantityOrUnbuysItElseAppends() {
        SyncShoppingListManager m = SyncShoppingListManager.getInstance();
        // A new list is first in the visible lists cache.
        ShoppingList list = m.createShoppingList("Weekly", items("Milk"), null);
        assertSame(list, m.getShoppingListsCache(false).getShoppingLists().get(0));
        ShoppingListItem milk = list.getItems().get(0);

        // Names match regardless of case, so adding MILK raises Milk's quantity to 2 instead of
        // adding a row.
        m.addShoppingListItem(list.getId(), ShoppingListItem.createManualItem("MILK"), null);
        assertEquals(1, list.getItems().size());
        assertEquals(2, milk.getQuantity());

        // Once Milk is bought, adding it again clears the bought flag and leaves the quantity at
        // 2.
        m.setShoppingListItemBought(list.getId(), milk, true);
        m.addShoppingListItem(list.getId(), ShoppingListItem.createManualItem("milk"), null);
        assertFalse(milk.isBought());
        assertEquals(2, milk.getQuantity());

        // A name with no match is appended at the end.
        m.addShoppingListItem(list.getId(), ShoppingListItem.createManualItem("Bread"), null);
        assertEquals(Arrays.asList("Milk", "Bread"), Arrays.asList(list.getItems().get(0).getName(), list.getItems().get(1).getName()));
    }

    @Test
    public void promotionsMergeByPromoNumberAndAddedCouponsSortByStartThenNumber() {
        SyncShoppingListManager m = SyncShoppingListManager.getInstance();
        ShoppingList list = m.createShoppingList("Deals", new ArrayList<>(), null);
        for (String p : new String[]{"B12", "A12", "C11", "P01", "B12"}) { // number, type (1: coupon), start month
            // For example, B12 becomes promo number B, type 1 and a start of 2024-02-01.
            String json = String.format("{'promoNumber':'%c','type':%c,'promoValidFrom':'2024-0%c-01T00:00:00Z'}", p.charAt(0), p.charAt(1), p.charAt(2));
            m.addShoppingListItem(list.getId(), ShoppingListItem.createPromotionItem(parser.toObject(json.replace('\'', '"'), CatalogItem.class)), null);
        }
        // The second B merges into the first and raises its quantity, so five adds give four
        // items.
        assertEquals(4, list.getItems().size());
        assertEquals(2, list.getItems().get(0).getQuantity());
        // P has type 0 and is still reported as an added promotion.
        assertTrue(m.isPromotionAdded("P"));
        List<String> order = new ArrayList<>();
        for (CatalogItem c : m.getAddedCoupons()) order.add(c.getPromoNumber());
        // Only the type-1 items are listed: C starts in January, and A and B share February, so
        // they are ordered by number.
        assertEquals(Arrays.asList("C", "A", "B"), order);
    }

    @Test
    public void editsMarkItemsDirtyOnlyOnRealChangesAndDeletedSyncedItemsAreKeptForTheServer() throws Exception {
        SyncShoppingListManager m = startWith(SYNCED);
        ShoppingList own = m.getShoppingList("own");
        ShoppingListItem eggs = own.getItems().get(0);
        // Setting the same quantity and name is no change, so the item stays clean.
        m.setShoppingListItemQuantity("own", eggs, 1);
        m.setShoppingListItemName("own", eggs, "Eggs");
        assertFalse(eggs.isDirty());
        // A new sort index is a real change and marks the item dirty.
        m.setShoppingListItemIndex("own", eggs, 2.5);
        assertTrue(eggs.isDirty());

        m.addShoppingListItem("own", ShoppingListItem.createManualItem("Jam"), null);
        ShoppingListItem jam = own.getItems().get(1);
        // Jam was never synced and simply disappears, while synced eggs moves to the deleted items
        // with its deleted flag set.
        m.deleteShoppingListItem("own", jam);
        m.deleteShoppingListItem("own", eggs);
        assertTrue(own.getItems().isEmpty());
        assertEquals(Arrays.asList(eggs), own.getDeletedItems());
        assertTrue(eggs.isDeleted());
        assertFalse(jam.isDeleted());
    }

    @Test
    public void deletingAListDropsUnsyncedOnesMarksSyncedOnesAndUnsubscribesFromShared() throws Exception {
        SyncShoppingListManager m = startWith(SYNCED);
        ShoppingList fresh = m.createShoppingList("Fresh", items("Salt"), null);
        // A list created locally and never synced is removed at once.
        m.deleteShoppingList(fresh);
        assertNull(m.getShoppingList(fresh.getId()));

        // A synced own list stays reachable by id, flagged as deleted.
        m.deleteShoppingList(m.getShoppingList("own"));
        assertTrue(m.getShoppingList("own").isDeleted());

        ShoppingList shared = m.getShoppingList("shared");
        // A list owned by someone else is flagged deleted and also copied into a new own list. The
        // copy and its items get fresh ids, origin ids that point back at the shared originals,
        // and the created flag.
        m.deleteShoppingList(shared);
        assertTrue(shared.isDeleted());
        ShoppingList copy = lastVisible(m);
        assertEquals("shared", copy.getOriginId());
        assertNotEquals("shared", copy.getId());
        assertTrue(copy.isCreated() && copy.isMy());
        ShoppingListItem item = copy.getItems().get(0);
        assertEquals("i2", item.getOriginId());
        assertNotEquals("i2", item.getId());
        assertTrue(item.isCreated());
    }

    /** The unsubscribe copy sits just before the deleted shared list. */
    private static ShoppingList lastVisible(SyncShoppingListManager m) {
        List<ShoppingList> visible = m.getShoppingListsCache(false).getShoppingLists();
        // The visible list must not be empty; its last entry is taken as the copy.
        return visible.get(visible.size() - 1);
    }

    @Test
    public void appliedListChangesRenameDeleteAndUnsubscribe() throws Exception {
        SyncShoppingListManager m = startWith(SYNCED);
        ShoppingList fresh = m.createShoppingList("Fresh", items("Salt"), null);
        ShoppingList own = m.getShoppingList("own");
        ShoppingList shared = m.getShoppingList("shared");
        ShoppingListChanges changes = new ShoppingListChanges();
        // Called with null before any change is recorded, so tracking starts from no saved state.
        changes.restoreState(null);
        changes.rename(shared, "Office");
        // Renaming back to the original name leaves the shared list clean and still named Team.
        changes.rename(shared, "Team");
        changes.rename(own, "Cottage");
        // fresh was never synced, so deleting it removes it outright, as a direct delete would.
        changes.delete(fresh);
        changes.unsubscribe(shared);
        // All recorded renames, deletes and unsubscribes are applied in a single call.
        m.applyChanges(changes);

        assertEquals("Cottage", own.getName());
        assertTrue(own.isDirty());
        assertEquals("Team", shared.getName());
        assertFalse(shared.isDirty());
        assertNull(m.getShoppingList(fresh.getId()));
        assertTrue(shared.isDeleted());
        assertEquals("shared", lastVisible(m).getOriginId());
    }

    @Test
    public void listsHoldAtMostFiveHundredItemsAndTheOldestExtraOnesGo() throws Exception {
        SyncShoppingListManager m = SyncShoppingListManager.getInstance();
        List<ShoppingListItem> many = new ArrayList<>();
        // Dated 2020; this is the item expected to be dropped when the list is trimmed.
        ShoppingListItem old = parser.toObject("{\"id\":\"old\",\"name\":\"Old\",\"type\":0,\"createdDate\":\"2020-01-01T00:00:00Z\"}", ShoppingListItem.class);
        many.add(old);
        // 498 unnamed fillers plus old make 499 items, one short of the limit.
        many.addAll(items(new String[498]));
        ShoppingList list = new ShoppingList("big", "Big", many, null, null);
        assertFalse(m.limitOfItemsReached(list));
        list.getItems().add(ShoppingListItem.createManualItem("last one"));
        // The 500th item reaches the limit.
        assertTrue(m.limitOfItemsReached(list));
        // At exactly 500 items there is nothing to trim, so false is returned.
        assertFalse(ShoppingListUtils.getAllExceptFirstNShoppingListItems(list));

        list.getItems().add(ShoppingListItem.createManualItem("one too many"));
        // At 501 items the trim runs and returns true, leaving 500. It removes old, which moves to
        // the deleted items with its deleted flag set.
        assertTrue(ShoppingListUtils.getAllExceptFirstNShoppingListItems(list));
        assertEquals(500, list.getItems().size());
        assertFalse(list.getItems().contains(old));
        assertEquals(Arrays.asList(old), list.getDeletedItems());
        assertTrue(old.isDeleted());
    }

    @Test
    public void changedMarksPersistAndUnknownListsAnswerNoContent() throws Exception {
        SyncShoppingListManager m = SyncShoppingListManager.getInstance();
        // Marks are set as a batch and cleared one id at a time.
        m.markAsChanged(Arrays.asList("a", "b"));
        m.unmarkAsChanged("a");
        // Reloading from an empty stored list shows that the marks persist: b remains and a stays
        // cleared.
        m = startWith("[]");
        assertFalse(m.isMarkedAsChanged("a"));
        assertTrue(m.isMarkedAsChanged("b"));

        List<DataLoaderResult<ShoppingList>> answers = new ArrayList<>();
        // An unknown id gives no preload and finishes with an error result holding
        // NoContentException.
        m.getShoppingList("missing", new DataListener<ShoppingList, DataLoaderResult<ShoppingList>>() {
            public void onPreload(ShoppingList result) { throw new AssertionError("no preload for an unknown list"); }
            public void onFinished(DataLoaderResult<ShoppingList> result) { answers.add(result); }
        });
        assertTrue(answers.get(0).isError());
        assertTrue(answers.get(0).getException() instanceof NoContentException);
    }
}
