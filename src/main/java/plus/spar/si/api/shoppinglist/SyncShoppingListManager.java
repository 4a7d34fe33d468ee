/*
 * Keeps the user's shopping lists in memory and in persistent settings, applies local edits to
 * them, and reconciles them with the server through a debounced sync. Each edit changes
 * offlineShoppingLists, persists it through onShoppingListsUpdated and then schedules sync. Sync
 * sends only the dirty lists and items, replaces the in-memory lists with the server response,
 * refreshes the changed-id marks and reminders, and notifies every queued listener. Syncs and
 * push-triggered work are held back while the keyboard is visible over open list details, and they
 * resume when the keyboard hides. The single instance is created by onApplicationCreate and
 * receives sign-in, sign-out, share and language events through EventBus.
 */
package plus.spar.si.api.shoppinglist;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemType;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.event.LanguageChangedEvent;
import plus.spar.si.api.event.ShoppingListMarkedEvent;
import plus.spar.si.api.event.ShoppingListShareEvent;
import plus.spar.si.api.event.ShoppingListsUpdatedEvent;
import plus.spar.si.api.event.SignInEvent;
import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.api.reminders.AlarmScheduler;
import plus.spar.si.api.reminders.ShoppingListReminder;
import plus.spar.si.AppLogger;
import plus.spar.si.push.SparPushPayload;
import plus.spar.si.ui.utils.FilterUtils;

import shoppinglist.ShoppingListChanges;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.serverapi.NoContentException;
import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

import app.analytics2.AnalyticsDispatcher;

public class SyncShoppingListManager {
    /**
     * Upper bound checked by limitOfItemsReached; a list holding exactly 500 items already counts
     * as full.
     */
    public static final int MAX_NUM_OF_SHOPPING_LIST_ITEMS = 500;
    /**
     * Debounce delay for item edits, so a burst of edits within ten seconds of each other ends in
     * one sync.
     */
    private static final long DELAY_10_SECONDS = 10000;
    /**
     * Freshness window for the in-memory lists: 1000 * 60 * 5 = 300000 ms, so a sync older than
     * five minutes is refetched on read.
     */
    private static final long MAX_CACHE_TIME_MS = 1000 * 60 * 5;
    private static final long NO_DELAY = 0;
    /**
     * Delay used when a push payload that was saved during edit mode is replayed.
     */
    private static final long SLIGHT_DELAY = 300;
    private static SyncShoppingListManager instance;
    /**
     * Together with isKeyboardVisible this defines edit mode; both must be true before syncs are
     * deferred.
     */
    private boolean areShoppingListDetailsOpen;
    private boolean isKeyboardVisible;
    /**
     * Time of the last successful sync in ms; zero means the cache is invalid, and
     * getShoppingLists/getShoppingList compare it against MAX_CACHE_TIME_MS.
     */
    private long lastSynced;
    /**
     * Stamped on every local update; sync's onSuccess compares it with the sync start time to
     * detect edits made while a request was in flight.
     */
    private long lastUpdated;
    /**
     * The working copy of all lists; edits mutate it in place, and a successful sync replaces the
     * whole reference with the server's lists.
     */
    private List<ShoppingList> offlineShoppingLists;
    /**
     * Persisted through onShoppingListsMarked whenever it changes; pruned after each sync to ids
     * of lists that still exist.
     */
    private Set<String> changedShoppingListIds; //just the ids of the lists that are marked as changed
    /**
     * Guards against overlapping requests; it is set just before the server call and cleared on
     * every path out of onSuccess and onFailed.
     */
    private boolean syncInProgress;
    private Handler syncHandler;
    /**
     * Callers waiting for the next sync result; every sync outcome notifies all of them and then
     * clears the queue, so a listener fires exactly once.
     */
    private List<DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>>> listeners = new ArrayList<>();
    /**
     * Added coupons/promotions
     */
    private HashMap<String, CatalogItem> addedPromotions;
    /**
     * Keyed by coupon id and rebuilt with addedPromotions after each update, so isCmsCouponAdded
     * is a map lookup.
     */
    private HashMap<String, CmsCoupon> addedCmsCoupons;
    /**
     * Arguments of a sync that was deferred because edit mode was active;
     * setKeyboardVisible(false) reruns it.
     */
    private SyncData pendingSyncData;
    /**
     * Saved push payload, that arrived while user was interacting with a shopping list
     */
    private SparPushPayload pushPayload;
    private DataManager dataManager;
    /**
     * Reminders keyed by shopping list id, mirrored to settings after every change and re-keyed
     * after sync by refreshReminders.
     */
    private HashMap<String, ShoppingListReminder> reminders;

    private SyncShoppingListManager(Context context) {
        // The no-argument Handler binds to the looper of the constructing thread, so sync
        // callbacks run on that thread.
        syncHandler = new Handler();
        dataManager = DataManager.getInstance();
        offlineShoppingLists = SettingsManager.getOfflineShoppingLists();

        changedShoppingListIds = SettingsManager.getChangedShoppingListIds();
        addedPromotions = findAddedPromotions();
        addedCmsCoupons = findAddedCmsCoupons();
        reminders = SettingsManager.getShoppingListReminders();

        // Registration lets the @Subscribe methods below receive sign-in, sign-out, share and
        // language events.
        EventBus.getDefault().register(this);

        // Runs last so that offlineShoppingLists is loaded before excess items are trimmed.
        deleteExcessShoppingListItems(context);
    }

    /**
     * Cancels the alarm of every stored reminder before emptying the map and persisting the empty
     * map, so no alarm outlives sign-out.
     */
    private void clearReminders() {
        for(ShoppingListReminder reminder: reminders.values()) {
            AlarmScheduler.cancelShoppingListReminderAlarm(reminder.getShoppingListId());
        }
        reminders.clear();

        SettingsManager.setShoppingListReminders(reminders);
    }

    private void deleteExcessShoppingListItems(Context context) {
        // The trimming callback reports whether anything changed; the result is posted to the main
        // looper and a sync starts immediately only when shouldSync is true.
        ShoppingListUtils.deleteExcess(offlineShoppingLists, shouldSync -> {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(() -> {
                if (shouldSync) {
                    sync(NO_DELAY);
                }
            });
        });
    }

    /**
     * Builds the coupon-id lookup from lists that are accepted shares only; equal ids collapse
     * into one entry, the last one seen winning.
     */
    private HashMap<String, CmsCoupon> findAddedCmsCoupons() {
        HashMap<String, CmsCoupon> addedCmsCoupons = new HashMap<>();
        for (ShoppingList shoppingList : offlineShoppingLists) {
            if (shoppingList.isShareWithMeAccepted()) {
                List<ShoppingListItem> items = shoppingList.getItems();
                for (ShoppingListItem item : items) {
                    if (item.getType() == ShoppingListItemType.INBOX_COUPON_ITEM) {
                        CmsCoupon coupon = item.getInboxCouponItem();
                        if (coupon != null) {
                            addedCmsCoupons.put(coupon.getId(), coupon);
                        }
                    }
                }
            }
        }
        return addedCmsCoupons;
    }

    /**
     * Same scan as findAddedCmsCoupons but for promotion items, keyed by promo number so the same
     * promotion in two lists yields one entry.
     */
    private HashMap<String, CatalogItem> findAddedPromotions() {
        HashMap<String, CatalogItem> addedPromotions = new HashMap<>();
        for (ShoppingList shoppingList : offlineShoppingLists) {
            if (shoppingList.isShareWithMeAccepted()) {
                List<ShoppingListItem> items = shoppingList.getItems();
                for (ShoppingListItem item : items) {
                    if (item.getType() == ShoppingListItemType.PROMOTION) {
                        CatalogItem catalogItem = item.getPromotion();
                        if (catalogItem != null) {
                            addedPromotions.put(catalogItem.getPromoNumber(), catalogItem);
                        }
                    }
                }
            }
        }
        return addedPromotions;
    }

    /**
     * Linear search by id; returns null when no list matches, and callers handle that case
     * themselves.
     */
    private ShoppingList findShoppingList(String id, List<ShoppingList> items) {
        for (ShoppingList shoppingList : items) {
            if (shoppingList.getId().equals(id)) {
                return shoppingList;
            }
        }
        return null;
    }

    /**
     * Get lists and their items, which are considered to be dirty and eligible for syncing with the
     * cloud;
     *
     * @return filtered-out lists of dirty shopping lists and their items
     */
    private List<ShoppingList> getDirtyData() {
        // A list is included when it is dirty, created or deleted, or when at least one of its
        // items needs sending. Example: a list of five items where only one quantity changed
        // yields a copy holding just that one item. Untouched lists are left out entirely.
        List<ShoppingList> dirtyShoppingLists = new ArrayList<>();

        for (ShoppingList shoppingList : offlineShoppingLists) {
            List<ShoppingListItem> dirtyItems = new ArrayList<>();
            for (ShoppingListItem shoppingListItem : shoppingList.getItems()) {
                if (shoppingListItem.isDirty() ||
                        shoppingListItem.isCreated() ||
                        shoppingListItem.isDeleted()) {
                    dirtyItems.add(shoppingListItem);
                }
            }

            // Items already removed from the list are held separately and still have to reach the
            // server so it deletes them.
            dirtyItems.addAll(shoppingList.getDeletedItems());
            if (shoppingList.isDirty() ||
                    shoppingList.isCreated() ||
                    shoppingList.isDeleted() ||
                    dirtyItems.size() > 0) {
                // The copy carries only the dirty items, so the original list in memory keeps all
                // its items.
                ShoppingList offlineShoppingList = ShoppingList.createCopy(shoppingList, false);
                offlineShoppingList.setItems(dirtyItems);
                dirtyShoppingLists.add(offlineShoppingList);
            }
        }

        return dirtyShoppingLists;
    }

    public static SyncShoppingListManager getInstance() {
        // Returns null until onApplicationCreate has run.
        return instance;
    }

    public static void onApplicationCreate(Context context) {
        instance = new SyncShoppingListManager(context);
    }

    /**
     * Persists the changed ids first and then posts the event, so subscribers that read the marks
     * see the saved state.
     */
    private void onShoppingListsMarked() {
        AppLogger.logInfo("SyncShoppingListManager --- ids marked as changed updated");
        SettingsManager.setChangedShoppingListIds(changedShoppingListIds);
        EventBus.getDefault().post(new ShoppingListMarkedEvent());
    }

    private void onShoppingListsUpdated(long lastSynced) {
        // Local edits use "0" as the origin id carried by the update event.
        onShoppingListsUpdated(lastSynced, "0");
    }

    /**
     * Called after every mutation and after each sync. It persists the lists, rebuilds the
     * promotion and coupon lookups, stamps lastUpdated and stores lastSynced, where 0 leaves the
     * cache invalid, and then posts ShoppingListsUpdatedEvent with the origin id.
     */
    private void onShoppingListsUpdated(long lastSynced, String originId) {
        AppLogger.logInfo("SyncShoppingListManager --- data updated" +
                (lastSynced > 0 ? " after sync" : ""));
        SettingsManager.setOfflineShoppingLists(offlineShoppingLists);
        addedPromotions = findAddedPromotions();
        addedCmsCoupons = findAddedCmsCoupons();
        this.lastUpdated = System.currentTimeMillis();
        this.lastSynced = lastSynced;
        EventBus.getDefault().post(new ShoppingListsUpdatedEvent(originId));
    }

    /**
     * Keeps only the changed ids of lists that still exist
     */
    private Set<String> refreshChangedShoppingListIds() {
        // Builds a new set instead of removing entries in place. Example: marks {A, B} with only
        // list A returned by the server leaves {A}.
        Set<String> changedShoppingListIds = new HashSet<>();
        for (ShoppingList shoppingList : offlineShoppingLists) {
            if (this.changedShoppingListIds.contains(shoppingList.getId())) {
                changedShoppingListIds.add(shoppingList.getId());
            }
        }
        return changedShoppingListIds;
    }

    /**
     * Carries reminders across a sync in which list ids may change. A future reminder found under
     * the list's id is kept; otherwise one found under the list's origin id is moved to the new id
     * and its alarm is rescheduled. Reminders in the past or without a list are dropped.
     */
    private HashMap<String, ShoppingListReminder> refreshReminders() {
        HashMap<String, ShoppingListReminder> result = new HashMap<>();

        AppLogger.logInfo("SyncShoppingListManager - Reminders size: " + reminders.size());
        for (ShoppingList shoppingList : offlineShoppingLists) {
            ShoppingListReminder reminder = reminders.get(shoppingList.getId());

            if (reminder != null && reminder.getReminderDate() > System.currentTimeMillis()) {
                result.put(reminder.getShoppingListId(), reminder);
                AppLogger.logInfo("SyncShoppingListManager - find existing reminder via id: " + reminder.toString());
            } else {
                reminder = reminders.get(shoppingList.getOriginId());

                if (reminder != null && reminder.getReminderDate() > System.currentTimeMillis()) {
                    // Reassigning the id mutates the reminder object that the old map also holds,
                    // before the cancel loop below runs.
                    reminder.setShoppingListId(shoppingList.getId());
                    AppLogger.logInfo("SyncShoppingListManager - found existing reminder via origin id " + reminder.toString());
                    result.put(reminder.getShoppingListId(), reminder);
                    AlarmScheduler.scheduleShoppingListReminderAlarm(reminder);
                }
            }
        }

        // Any old key missing from the result has its alarm cancelled. Example: a reminder moved
        // from origin id A to list id B leaves key A unmatched, so the alarm under A is cancelled
        // while B is scheduled.
        for(String key: reminders.keySet()) {
            if (!result.containsKey(key)) {
                AppLogger.logInfo("SyncShoppingListManager - cancelShoppingListReminderAlarm key: " + key);
                AlarmScheduler.cancelShoppingListReminderAlarm(key);
            }
        }

        AppLogger.logInfo("SyncShoppingListManager - setShoppingListReminders: " + result);
        SettingsManager.setShoppingListReminders(result);
        return result;
    }

    private void sync(long delay) {
        sync(null, delay, 0);
    }

    private void sync(final DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> listener) {
        sync(listener, NO_DELAY, 0);
    }

    /**
     * Central sync entry point; loopCounter counts reruns caused by edits made during a request.
     */
    private void sync(final DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> listener,
                      final long delay,
                      final int loopCounter) {
        // The listener is queued before any check, so a caller arriving during a running sync is
        // still answered when that sync finishes.
        if (listener != null) {
            listeners.add(listener);
        }

        // Signed-out users get the offline lists at once, with no exception, and every queued
        // listener is drained.
        if (!dataManager.isUserSignedIn()) {
            for (DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> l : listeners) {
                l.onFinished(new DataLoaderResult<>(false, null, new SyncShoppingListResponse(offlineShoppingLists)));
            }
            listeners.clear();
            return;
        }

        // The caller's listener is already queued, so it rides on the running sync; the delay
        // requested here is dropped.
        if (syncInProgress) {
            return;
        }

        // In edit mode only the arguments are saved; the listener stays queued and is answered
        // when the deferred sync finally runs.
        if (isShoppingListDetailsInEditMode()) {
            pendingSyncData = new SyncData(listener, delay, loopCounter);
            return;
        }

        // A push payload saved during edit mode takes priority: it is cleared and replayed, and
        // onPushEvent itself starts the sync.
        if (pushPayload != null) {
            SparPushPayload tempPayload = pushPayload;
            pushPayload = null;
            onPushEvent(tempPayload, SLIGHT_DELAY);
            return;
        }

        // Cancelling the pending runnable debounces edits. Example: edits at t=0 and t=4s, each
        // with a 10 s delay, produce a single sync at t=14s.
        syncHandler.removeCallbacksAndMessages(null);
        syncHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Edit mode is checked again because the keyboard may have opened during the
                // delay.
                if (isShoppingListDetailsInEditMode()) {
                    AppLogger.logInfo("SyncShoppingListManager --- tried to start sync but user is in edit mode");
                    pendingSyncData = new SyncData(listener, delay, loopCounter);
                    return;
                }
                syncInProgress = true;

                AppLogger.logInfo("SyncShoppingListManager --- sync");
                final long syncStart = System.currentTimeMillis();
                // The dirty snapshot is taken when the runnable fires, not when sync was
                // requested, so edits made during the delay are included.
                dataManager.syncShoppingLists(SyncShoppingListManager.this.getDirtyData(), new TaskListener<SyncShoppingListResponse>() {
                    @Override
                    public void onFailed(Throwable exception) {
                        // On failure every waiting listener receives the unchanged offline lists
                        // along with the exception.
                        for (DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> l : listeners) {
                            l.onFinished(new DataLoaderResult<>(false, exception, new SyncShoppingListResponse(offlineShoppingLists)));
                        }
                        listeners.clear();
                        syncInProgress = false;
                    }

                    @Override
                    public void onSuccess(Result<SyncShoppingListResponse> result) {
                        // After three reruns the result is applied even if data changed meanwhile,
                        // which stops an endless resync cycle. Example: counters 0, 1 and 2 rerun,
                        // and at 3 the branch only logs and falls through.
                        if (loopCounter >= 3) {
                            AppLogger.logError("SyncShoppingListManager --- detected infinite sync loop !!!");
                        } else if (syncStart < lastUpdated) {
                            AppLogger.logInfo("SyncShoppingListManager --- data modified while syncing !!!");
                            syncInProgress = false;
                            sync(null, NO_DELAY, loopCounter + 1);
                            return;
                        } else if (isShoppingListDetailsInEditMode()) {
                            AppLogger.logInfo("SyncShoppingListManager --- onSuccess user is in edit mode !!!");
                            syncInProgress = false;
                            // A response arriving in edit mode is discarded so the lists do not
                            // change under the user; the same sync is saved for rerun once the
                            // keyboard hides.
                            pendingSyncData = new SyncData(listener, delay, loopCounter);
                            return;
                        }

                        // The server's lists replace the local ones wholesale, so both derived
                        // states below must be rebuilt from them.
                        offlineShoppingLists = result.getData().getShoppingLists();

                        changedShoppingListIds = refreshChangedShoppingListIds();
                        reminders = refreshReminders();

                        onShoppingListsMarked();
                        // Passing the current time marks the cache as fresh for the next five
                        // minutes.
                        onShoppingListsUpdated(System.currentTimeMillis());

                        for (DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> l : listeners) {
                            // Listeners get the server response, not the offline copy.
                            l.onFinished(new DataLoaderResult<>(false, result.getException(), result.getData()));
                        }
                        listeners.clear();
                        syncInProgress = false;
                    }
                });
            }
        }, delay);
    }

    /**
     * After shopping list details got opened or closed set new state for further syncing
     *
     * @param areShoppingListDetailsOpen new state
     */
    public void setShoppingListDetailsOpen(boolean areShoppingListDetailsOpen) {
        // Only the flag is updated; deferred work is resumed by setKeyboardVisible, not here.
        this.areShoppingListDetailsOpen = areShoppingListDetailsOpen;
    }

    /**
     * After keyboard(edittext focus) got open or closed close set new state for further syncing
     *
     * @param isKeyboardVisible new state
     */
    public void setKeyboardVisible(boolean isKeyboardVisible) {
        this.isKeyboardVisible = isKeyboardVisible;

        // Hiding the keyboard ends edit mode. A deferred sync is rerun with its delay and counter
        // and a null listener, since its listener is already queued. With no deferred sync, a
        // saved push payload is handled through sync, which replays it first.
        if (!isKeyboardVisible) {
            if (pendingSyncData != null) {
                sync(null, pendingSyncData.delay, pendingSyncData.loopCounter);
                pendingSyncData = null;
            } else if (pushPayload != null) {
                sync(NO_DELAY);
            }
        }
    }

    /**
     * Shopping list details and keyboard are both open
     *
     * @return if shopping list details are in edit mode
     */
    private boolean isShoppingListDetailsInEditMode() {
        // Both the open details and the visible keyboard are required; either alone does not defer
        // syncing.
        return isKeyboardVisible && areShoppingListDetailsOpen;
    }

    /**
     * Mark given shopping lists as changed, for example when we got such info from the push service
     *
     * @param changedShoppingListIds list of shopping list ids
     */
    public void markAsChanged(List<String> changedShoppingListIds) {
        // A set, so ids that are already marked are not duplicated.
        this.changedShoppingListIds.addAll(changedShoppingListIds);
        onShoppingListsMarked();
    }

    /**
     * Remove given shopping list id from marks
     *
     * @param shoppingListId the value to be removed
     */
    public void unmarkAsChanged(String shoppingListId) {
        changedShoppingListIds.remove(shoppingListId);
        onShoppingListsMarked();
    }

    /**
     * Lookup only covers promotions found in accepted shared lists, as built by
     * findAddedPromotions.
     */
    public boolean isPromotionAdded(String promoNumber) {
        return addedPromotions.containsKey(promoNumber);
    }

    public boolean isCmsCouponAdded(String cmsCouponId) {
        return addedCmsCoupons.containsKey(cmsCouponId);
    }

    /**
     * Every item in this list is unambiguous (no two elements have the same promoNumber values)
     *
     * @return list of promotions(coupons), sorted by promoValidFrom
     */
    public List<CatalogItem> getAddedCoupons() {
        // Keeps only PromotionCoupon entries and sorts them by promoValidFrom ascending, breaking
        // ties by promo number. Example: two coupons valid from the same moment, numbers "2" and
        // "10", come out "10" first, since strings compare character by character.
        List<CatalogItem> coupons = new ArrayList<>();
        for (CatalogItem item : addedPromotions.values()) {
            if (item.getType() == CatalogItemType.PromotionCoupon) {
                coupons.add(item);
            }
        }
        Collections.sort(coupons, (p1, p2) -> {
            Long f1 = p1.getPromoValidFrom().getTime();
            Long f2 = p2.getPromoValidFrom().getTime();
            final boolean equalDates = f1.equals(f2);
            return equalDates ?
                    p1.getPromoNumber().compareTo(p2.getPromoNumber()) :
                    f1.compareTo(f2);
        });

        return coupons;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMessageEvent(SignInEvent event) {
        // Clearing lastSynced and syncing at once fetches the newly signed-in user's lists.
        invalidateCache();
        sync(NO_DELAY);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMessageEvent(SignOutEvent event) {
        // Local data is wiped and persisted before the reminders are cleared; lastSynced 0 leaves
        // the cache invalid.
        offlineShoppingLists.clear();
        changedShoppingListIds.clear();
        onShoppingListsMarked();
        onShoppingListsUpdated(NO_DELAY);
        clearReminders();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMessageEvent(ShoppingListShareEvent event) {
        invalidateCache();
        sync(NO_DELAY);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMessageEvent(LanguageChangedEvent event) {
        invalidateCache();
        sync(NO_DELAY);
    }

    public void onPushEvent(SparPushPayload payload) {
        onPushEvent(payload, NO_DELAY);
    }

    /**
     * In edit mode the payload is stored for later, and a later payload overwrites an earlier one.
     * Otherwise the sync action forces a refetch, the changed-lists action first marks the listed
     * ids, and other actions are ignored.
     */
    private void onPushEvent(SparPushPayload payload, long delay) {
        if (isShoppingListDetailsInEditMode()) {
            pushPayload = payload;
            return;
        }

        switch (payload.getAction()) {
            case ACTION_SYNC_SHOPPING_LISTS:
                invalidateCache();
                sync(delay);
                break;
            case ACTION_CHANGED_SHOPPING_LISTS:
                markAsChanged(payload.getItems());
                invalidateCache();
                sync(delay);
                break;
            default:
                break;
        }
    }

    public void getShoppingLists(final DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> listener) {
        AppLogger.logInfo("SyncShoppingListManager --- getShoppingLists");
        // Served from memory only when nothing is waiting to be sent and the last sync was under
        // five minutes ago. Example: synced two minutes ago with no dirty data returns at once;
        // otherwise the listener is preloaded with offline data and then queued for a sync.
        if (getDirtyData().isEmpty() && (System.currentTimeMillis() - lastSynced < MAX_CACHE_TIME_MS)) {
            listener.onFinished(new DataLoaderResult<>(false, null, new SyncShoppingListResponse(offlineShoppingLists)));
        } else {
            listener.onPreload(new SyncShoppingListResponse(offlineShoppingLists));
            sync(listener);
        }
    }

    public void getShoppingList(final String shoppingListId, DataListener<ShoppingList, DataLoaderResult<ShoppingList>> listener) {
        AppLogger.logInfo("SyncShoppingListManager --- getShoppingList " + shoppingListId);
        final ShoppingList inMemoryShoppingList = findShoppingList(shoppingListId, offlineShoppingLists);
        // An unknown id is reported at once as a NoContentException without starting a sync.
        if (inMemoryShoppingList == null) {
            listener.onFinished(new DataLoaderResult<ShoppingList>(true, new NoContentException(), null));
        } else if (getDirtyData().isEmpty() && (System.currentTimeMillis() - lastSynced < MAX_CACHE_TIME_MS)) {
            listener.onFinished(new DataLoaderResult<>(false, null, inMemoryShoppingList));
        } else {
            listener.onPreload(inMemoryShoppingList);
            sync(new DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>>() {
                @Override
                public void onPreload(SyncShoppingListResponse result) {

                }

                @Override
                public void onFinished(DataLoaderResult<SyncShoppingListResponse> result) {
                    // On error the snapshot taken before the sync is returned along with the
                    // exception.
                    if (result.isError()) {
                        listener.onFinished(new DataLoaderResult<>(false, result.getException(), inMemoryShoppingList));
                    } else {
                        // Looked up again because a successful sync replaces offlineShoppingLists,
                        // and the list may have been removed on the server.
                        final ShoppingList inMemoryShoppingList = findShoppingList(shoppingListId,
                                SyncShoppingListManager.this.offlineShoppingLists);
                        if (inMemoryShoppingList == null) {
                            listener.onFinished(new DataLoaderResult<ShoppingList>(true, new NoContentException(), null));
                        } else {
                            listener.onFinished(new DataLoaderResult<>(false, result.getException(), inMemoryShoppingList));
                        }
                    }
                }
            });
        }
    }

    public ShoppingList getShoppingList(String shoppingListId) {
        // Synchronous lookup in memory with no sync and no cache check.
        return FilterUtils.findShoppingListById(shoppingListId, offlineShoppingLists);
    }


    /**
     * Adds item to shopping list, if same item is found, count will be incremented
     *
     * @param shoppingListId     shopping list
     * @param itemToBeAddedUnadd item to be added
     * @param originId           origin id passed on with the update event
     */
    public void addShoppingListItem(String shoppingListId,
                                    ShoppingListItem itemToBeAddedUnadd,
                                    final String originId) {
        AnalyticsDispatcher.getInstance().trackShoppingListItemAdded(itemToBeAddedUnadd);

        // Article items receive a fresh id before matching; matching ignores ids and compares the
        // content.
        if (itemToBeAddedUnadd.getType() == ShoppingListItemType.ARTICLE) {
            itemToBeAddedUnadd.generateNewId();
        }

        final ShoppingListItem finalItemToBeAdded = itemToBeAddedUnadd;
        // Duplicate rules per type: manual and iPaper items match by case-insensitive name,
        // articles by article id, promotions by promo number. On a match a bought item is unmarked
        // instead of counted; otherwise its quantity rises by one. Example: unbought "Milk" with
        // quantity 2 plus "milk" gives quantity 3.
        for (int i = offlineShoppingLists.size() - 1; i >= 0; --i) {
            ShoppingList shoppingList = offlineShoppingLists.get(i);
            if (shoppingList.getId().equals(shoppingListId)) {
                for (ShoppingListItem item : shoppingList.getItems()) {
                    if ((item.getType() == finalItemToBeAdded.getType()) &&
                            (((item.getType() == ShoppingListItemType.MANUAL) && (item.getName().equalsIgnoreCase(finalItemToBeAdded.getName()))) ||
                                    ((item.getType() == ShoppingListItemType.ARTICLE) && (item.getArticle().getId().equals(finalItemToBeAdded.getArticle().getId()))) ||
                                    ((item.getType() == ShoppingListItemType.PROMOTION) && (item.getPromotion() != null) && (item.getPromotion().getPromoNumber().equals(finalItemToBeAdded.getPromotion().getPromoNumber()))) ||
                                    ((item.getType() == ShoppingListItemType.IPAPER) && item.getName().equalsIgnoreCase(finalItemToBeAdded.getName())))) {
                        if (item.isBought()) {
                            item.setBought(false);
                        } else {
                            item.setQuantity(item.getQuantity() + 1);
                        }

                        //call update method
                        onShoppingListsUpdated(NO_DELAY, originId);
                        sync(DELAY_10_SECONDS);

                        return;
                    }
                }
                // With no duplicate, the passed item object itself is appended to the list.
                shoppingList.getItems().add(finalItemToBeAdded);
                break;
            }
        }

        // If no list has the id, nothing is added, but the data is still persisted and a sync is
        // scheduled.
        onShoppingListsUpdated(NO_DELAY, originId);
        sync(DELAY_10_SECONDS);
        return;
    }

    /**
     * Finds the item by id in the given list and renames it; whether or not it is found, the lists
     * are persisted and a sync is scheduled in ten seconds.
     */
    public void setShoppingListItemName(String shoppingListId, ShoppingListItem shoppingListItem, String name) {

        ShoppingListItem finalShoppingListItem = shoppingListItem;
        for (int i = offlineShoppingLists.size() - 1; i >= 0; --i) {
            ShoppingList shoppingList = offlineShoppingLists.get(i);
            if (shoppingList.getId().equals(shoppingListId)) {
                for (ShoppingListItem shoppingListItemFromList : shoppingList.getItems()) {
                    if (shoppingListItemFromList.getId().equals(finalShoppingListItem.getId())) {
                        shoppingListItemFromList.setName(name);
                        onShoppingListsUpdated(NO_DELAY);
                        sync(DELAY_10_SECONDS);
                        return;
                    }
                }
            }
        }
        onShoppingListsUpdated(NO_DELAY);
        sync(DELAY_10_SECONDS);
        return;
    }

    /**
     * Same lookup as setShoppingListItemName; the quantity is stored as given, with no bounds
     * check here.
     */
    public void setShoppingListItemQuantity(String shoppingListId, ShoppingListItem shoppingListItem, int quantity) {

        ShoppingListItem finalShoppingListItem = shoppingListItem;
        for (int i = offlineShoppingLists.size() - 1; i >= 0; --i) {
            ShoppingList shoppingList = offlineShoppingLists.get(i);
            if (shoppingList.getId().equals(shoppingListId)) {
                for (ShoppingListItem shoppingListItemFromList : shoppingList.getItems()) {
                    if (shoppingListItemFromList.getId().equals(finalShoppingListItem.getId())) {
                        shoppingListItemFromList.setQuantity(quantity);
                        onShoppingListsUpdated(NO_DELAY);
                        sync(DELAY_10_SECONDS);
                        return;
                    }
                }
            }
        }
        onShoppingListsUpdated(NO_DELAY);
        sync(DELAY_10_SECONDS);
        return;
    }

    /**
     * Same lookup pattern, toggling a single item's bought flag.
     */
    public void setShoppingListItemBought(String shoppingListId, ShoppingListItem shoppingListItem, boolean bought) {

        ShoppingListItem finalShoppingListItem = shoppingListItem;
        for (int i = offlineShoppingLists.size() - 1; i >= 0; --i) {
            ShoppingList shoppingList = offlineShoppingLists.get(i);
            if (shoppingList.getId().equals(shoppingListId)) {
                for (ShoppingListItem shoppingListItemFromList : shoppingList.getItems()) {
                    if (shoppingListItemFromList.getId().equals(finalShoppingListItem.getId())) {
                        shoppingListItemFromList.setBought(bought);
                        onShoppingListsUpdated(NO_DELAY);
                        sync(DELAY_10_SECONDS);
                        return;
                    }
                }
            }
        }
        onShoppingListsUpdated(NO_DELAY);
        sync(DELAY_10_SECONDS);
        return;
    }

    /**
     * Sets every item of the matching list to the given flag; an unknown id changes nothing but
     * still persists and schedules a sync.
     */
    public void setShoppingListAllItemsBought(String shoppingListId, boolean bought) {
        for (int i = offlineShoppingLists.size() - 1; i >= 0; --i) {
            ShoppingList shoppingList = offlineShoppingLists.get(i);
            if (shoppingList.getId().equals(shoppingListId)) {
                for (ShoppingListItem shoppingListItemFromList : shoppingList.getItems()) {
                    shoppingListItemFromList.setBought(bought);
                }
                break;
            }
        }
        onShoppingListsUpdated(NO_DELAY);
        sync(DELAY_10_SECONDS);
    }

    /**
     * Stores the item's ordering index as a double, so new positions can fall between existing
     * ones.
     */
    public void setShoppingListItemIndex(String shoppingListId, ShoppingListItem shoppingListItem, double index) {

        ShoppingListItem finalShoppingListItem = shoppingListItem;
        for (int i = offlineShoppingLists.size() - 1; i >= 0; --i) {
            ShoppingList shoppingList = offlineShoppingLists.get(i);
            if (shoppingList.getId().equals(shoppingListId)) {
                for (ShoppingListItem shoppingListItemFromList : shoppingList.getItems()) {
                    if (shoppingListItemFromList.getId().equals(finalShoppingListItem.getId())) {
                        shoppingListItemFromList.setIndex(index);
                        onShoppingListsUpdated(NO_DELAY);
                        sync(DELAY_10_SECONDS);
                        return;
                    }
                }
            }
        }
        onShoppingListsUpdated(NO_DELAY);
        sync(DELAY_10_SECONDS);
        return;
    }

    public void deleteShoppingListItem(String shoppingListId, ShoppingListItem shoppingListItem) {
        AnalyticsDispatcher.getInstance().onShoppingListItemRemoved();

        for (int i = offlineShoppingLists.size() - 1; i >= 0; --i) {
            ShoppingList shoppingList = offlineShoppingLists.get(i);
            if (shoppingList.getId().equals(shoppingListId)) {
                // ShoppingList.deleteItem handles the removal; getDirtyData later sends the item
                // through getDeletedItems.
                shoppingList.deleteItem(shoppingListItem);
                break;
            }
        }
        onShoppingListsUpdated(NO_DELAY);
        sync(DELAY_10_SECONDS);
    }

    public void createShoppingList(String name, ShoppingListItem itemToBeAdded) {
        List<ShoppingListItem> itemsToBeAdded = new ArrayList<>();
        itemsToBeAdded.add(itemToBeAdded);
        // The single item's original id becomes the origin id of the update event.
        createShoppingList(name, itemsToBeAdded, itemToBeAdded.getOriginalId());
    }

    public ShoppingList createShoppingList(String name, List<ShoppingListItem> itemsToBeAdded, String originId) {
        AnalyticsDispatcher.getInstance().onShoppingListCreated();

        ShoppingList newShoppingList = ShoppingList.create(name, itemsToBeAdded);
        // Inserted at the front so the new list comes first, and synced without delay instead of
        // being debounced.
        offlineShoppingLists.add(0, newShoppingList);
        onShoppingListsUpdated(NO_DELAY, originId);
        sync(NO_DELAY);

        return newShoppingList;
    }

    public void deleteShoppingList(ShoppingList shoppingListToBeDeleted) {
        AnalyticsDispatcher.getInstance().onShoppingListRemoved();

        for (int i = offlineShoppingLists.size() - 1; i >= 0; --i) {
            ShoppingList shoppingList = offlineShoppingLists.get(i);
            if (!shoppingList.getId().equals(shoppingListToBeDeleted.getId())) {
                continue;
            }

            // An own list that was never synced is removed outright, since the server has nothing
            // to delete; otherwise it is only flagged so the next sync sends the deletion.
            if (shoppingList.isMy()) {
                if (shoppingList.isCreated()) {
                    offlineShoppingLists.remove(i);
                } else {
                    shoppingList.delete();
                }
            } else if (shoppingList.isShareWithMeAccepted()) {
                // The unsubscribe copy takes index i and shifts the original to i+1, which is then
                // flagged deleted; the break right after makes the shift harmless.
                ShoppingList copyForUnsubscribe = ShoppingList.createCopyForUnsubscribe(shoppingList); //make copy to send unsubscribe event to server
                offlineShoppingLists.add(i, copyForUnsubscribe);
                shoppingList.delete();
            } else {
                shoppingList.delete();
            }
            break;
        }

        onShoppingListsUpdated(NO_DELAY);
        sync(NO_DELAY);
    }


    public void applyChanges(ShoppingListChanges changes) {
        // Iterating backwards means a copy inserted at i and the original shifted to i+1 are never
        // revisited, and remove(i) does not disturb indices still to come.
        for (int i = offlineShoppingLists.size() - 1; i >= 0; --i) {
            ShoppingList shoppingList = offlineShoppingLists.get(i);
            shoppingList.setName(changes.getDisplayName(shoppingList));

            boolean deleted = changes.isDeleted(shoppingList);
            boolean unsubscribed = changes.isUnsubscribed(shoppingList);
            // An unsubscribed list gets an unsubscribe copy unless it is also deleted; either way
            // the original is flagged deleted.
            if (unsubscribed) {
                if (!deleted) {
                    ShoppingList copyForUnsubscribe = ShoppingList.createCopyForUnsubscribe(shoppingList); //make copy to send unsubscribe event to server
                    offlineShoppingLists.add(i, copyForUnsubscribe);
                }
                shoppingList.delete();
            }
            // A deleted list that exists only locally is removed; otherwise it is flagged so the
            // deletion reaches the server.
            if (deleted) {
                if (shoppingList.isCreated()) {
                    offlineShoppingLists.remove(i);
                } else {
                    shoppingList.delete();
                }
            }
        }
        onShoppingListsUpdated(NO_DELAY);
        sync(NO_DELAY);
    }

    /**
     * Stores and persists the reminder under its list id, replacing any earlier one, and then
     * schedules its alarm.
     */
    public void setReminder(ShoppingListReminder reminder) {
        reminders.put(reminder.getShoppingListId(), reminder);
        SettingsManager.setShoppingListReminders(reminders);
        AlarmScheduler.scheduleShoppingListReminderAlarm(reminder);
    }

    public boolean isReminderSet(String shoppingListId) {
        // Checks only that a reminder is stored, not whether its date is still in the future.
        return reminders.containsKey(shoppingListId);
    }

    @Nullable
    public ShoppingListReminder getReminder(String shoppingListId) {
        return reminders.get(shoppingListId);
    }

    /**
     * Removes, persists and cancels in one step, so the stored map and the alarms stay in step.
     */
    public void deleteReminder(String shoppingListId) {
        reminders.remove(shoppingListId);
        SettingsManager.setShoppingListReminders(reminders);
        AlarmScheduler.cancelShoppingListReminderAlarm(shoppingListId);
    }

    public boolean isMarkedAsChanged(String shoppingListId) {
        return changedShoppingListIds.contains(shoppingListId);
    }

    public void invalidateCache() {
        // Sets lastSynced to zero so the next read finds the cache older than MAX_CACHE_TIME_MS
        // and syncs.
        lastSynced = NO_DELAY;
    }

    public SyncShoppingListResponse getShoppingListsCache(boolean isError) {
        // Wraps the current in-memory lists without syncing.
        return new SyncShoppingListResponse(offlineShoppingLists, isError);
    }

    public void extendSync() {
        // Posted runnables carry message code 0, so this is true only while a delayed sync is
        // still queued; it is then pushed back another ten seconds.
        if (syncHandler.hasMessages(0)) {
            sync(DELAY_10_SECONDS);
        }
    }

    public boolean limitOfItemsReached(ShoppingList shoppingList) {
        return shoppingList.getItems().size() >= MAX_NUM_OF_SHOPPING_LIST_ITEMS;
    }

    public boolean isAnyMarkedAsChanged() {
        return changedShoppingListIds.size() > 0;
    }

    public String getShoppingListName(String shoppingListId) {
        ShoppingList shoppingList = findShoppingList(shoppingListId, offlineShoppingLists);

        if (shoppingList != null) {
            return shoppingList.getName();
        }

        return null;
    }

    public boolean doesContainActivableCoupon(final String promoNumber) {
        // Searches the cached lists for the promo number and delegates the coupon check to
        // FilterUtils.
        return FilterUtils.hasActivableCouponInList(getShoppingListsCache(true), promoNumber);
    }

    /**
     * Arguments of a sync deferred by edit mode, kept so it can be rerun with its delay and loop
     * counter. Its listener is already queued in listeners.
     */
    private static class SyncData {
        private final DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> listener;
        private final long delay;
        private final int loopCounter;

        SyncData(final DataListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> listener,
                 final long delay,
                 final int loopCounter) {
            this.listener = listener;
            this.delay = delay;
            this.loopCounter = loopCounter;
        }
    }
}
