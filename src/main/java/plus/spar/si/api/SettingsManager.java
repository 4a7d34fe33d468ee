/*
 * Stores the app's settings, flags, counters, timestamps and cached data in one private
 * SharedPreferences file, and keeps offline shopping lists in a separate file handled by the data
 * parser. Public static getters and setters read and write that file; the setters go through small
 * put helpers that use apply(), except the "Immediately" helpers, which use commit(). Lists, sets,
 * maps and objects are turned into JSON strings with DataManager's data parser, and getters parse
 * a JSON default such as "[]" or "{}" when nothing is stored. Some setters have side effects:
 * rebuilding shortcuts, reporting analytics or posting an EventBus event. Helpers that add to,
 * remove from or increment stored data read the stored value, change it in memory and write the
 * whole value back.
 */
package plus.spar.si.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.reflect.TypeToken;

import app.core.DeviceUtils;
import app.core.ModalNewsJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.SparApplication;
import plus.spar.si.api.analytics.AnalyticsObject;
import plus.spar.si.api.catalog.MyFavouritesSelectionManager;
import plus.spar.si.api.event.UserActivationUpdatedEvent;
import plus.spar.si.api.landing.ModalNews;
import plus.spar.si.api.landing.News;
import plus.spar.si.api.landing.WhatsNew;
import plus.spar.si.api.myspar.activatable.ActivatableCouponData;
import plus.spar.si.api.myspar.giftcard.GiftCard;
import plus.spar.si.api.reminders.CatalogItemReminder;
import plus.spar.si.api.reminders.ShoppingListReminder;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.ui.utils.FormatUtils;
import plus.spar.si.ui.utils.ShortcutsManager;

import app.analytics2.AnalyticsDispatcher;

/**
 * Has only static members and a private constructor, so every caller shares the state held in the
 * preferences file rather than in instances.
 */
public class SettingsManager {

    /**
     * Name of the preferences file; both getPrefs overloads open it with MODE_PRIVATE, so the
     * Context-based and application-based accessors read and write the same values.
     */
    private static final String SHARED_PREFERENCES = "sparhu";

    /**
     * Read with a default of true, so a fresh install counts as a first start until
     * setFirstStart(false) is stored.
     */
    private static final String KEY_FIRST_START = "firstStart";
    private static final String KEY_APP_LANGUAGE = "appLanguage";

    private static final String KEY_ONBOARDING_SHOWN = "onboardingShown";
    private static final String KEY_FTU_LANDING_SHOWN = "ftuLandingShown";
    /**
     * Despite its name, this key backs isFtuGiftCardShown and setFtuGiftCardShown.
     */
    private static final String KEY_FTU_MYSPAR_SHOWN = "ftuMySparShown";
    private static final String KEY_FTU_SHOPPING_LIST_SHOWN = "ftuShoppingListShown";
    private static final String KEY_FTU_SHOPPING_LIST_DELETE_SHOWN = "ftuShoppingListDeleteShown";

    /**
     * File name passed to the data parser's file methods, not a preferences key; offline shopping
     * lists are kept here instead of in the preferences file.
     */
    private static final String FILE_NAME_OFFLINE_SL = "offlineShoppingLists";
    /**
     * The only use of this key in this class is its removal in setOfflineShoppingLists.
     */
    private static final String KEY_SHOPPING_LISTS_JSON = "shoppingListsJson";
    private static final String KEY_CHANGED_SHOPPING_LIST_IDS_JSON = "changedShoppingListIdsJson";

    private static final String KEY_ANALYTICS_EVENTS_JSON = "analyticsEventsJson";
    private static final String KEY_UPDATED_SHOPS_TIMESTAMP = "shopsResponseTimestamp";

    private static final String KEY_SHOW_EXPIRED = "showExpired";
    private static final String KEY_SHOW_ONLY_LOYALTY = "showOnlyLoyalty";
    private static final String KEY_SS_FILTER = "ssFilter";

    private static final String KEY_ANALYTICS_LAST_TIMESTAMP = "analyticsLastTimestamp";
    private static final String KEY_CONTRACT_LAST_TIMESTAMP = "contractLastTimestamp";

    private static final String KEY_GIFT_CARDS_JSON = "giftCardsJson";
    private static final String KEY_GIFT_CARD_VISIBILITY = "giftCardVisibility";
    private static final String KEY_HSC_VALUE_VISIBILITY = "hscValueVisibility";

    private static final String KEY_CATALOG_ITEM_REMINDERS_JSON = "catalogItemRemindersJson";
    private static final String KEY_SHOPPING_LIST_REMINDERS_JSON = "shoppingListRemindersJson";

    private static final String KEY_ADDED_MANUAL_SEARCH_ITEMS = "addedManualSearchItems";

    private static final String KEY_INBOX_RESPONSE_TIMESTAMP = "inboxResponseTimestamp";
    private static final String KEY_INBOX_UNREAD_COUNTER = "inboxUnreadCounter";

    private static final String KEY_IN_APP_REVIEW_LAST_DATE = "inAppReviewLastDate";

    private static final String KEY_MY_FAVOURITES_SELECTION_STATE = "myFavSelectionState";

    private static final String KEY_WIDGET_LAND_HEIGHT = "widgetLandHeight";
    private static final String KEY_WIDGET_LAND_WIDTH = "widgetLandWidth";
    private static final String KEY_WIDGET_PORT_HEIGHT = "widgetPortHeight";
    private static final String KEY_WIDGET_PORT_WIDTH = "widgetPortWidth";

    private static final String KEY_ACTIVATABLE_COUPONS_STATES_JSON = "activatableCouponsStates";
    private static final String KEY_ACTIVE_NFC_CARD = "activeNfcCard";

    private static final String KEY_FEEDBACK_UPDATE = "feedbackUpdate";
    private static final String KEY_FEEDBACK_UNREAD_COUNTER = "feedbackUnreadCounter";
    private static final String KEY_FEEDBACK_UNREAD_RESET_TIME = "feedbackUnreadResetTime";
    private static final String KEY_FEEDBACK_PUSH_UNREAD_COUNTER = "feedbackPushUnreadCounter";
    private static final String KEY_FEEDBACK_PUSH_READ_IDS = "feedbackPushReadIds";
    private static final String KEY_SHOW_ASK_US_GDPR = "showAskUsGdpr";
    private static final String KEY_SHOW_ASK_US_GDPR_SCREEN = "showAskUsGdprScreen";

    private static final String KEY_SHOW_WHATS_NEW_VERSION = "showWhatsNewVersion";

    private static final String KEY_LANDING_FRAGMENT_CREATE_COUNT = "landingFragmentCreateCount";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_ACCOUNT_ID = "accountId";

    private static final String KEY_LANDING_GREETING = "landingGreeting";
    private static final String KEY_MY_SPAR_GREETING = "mySparGreeting";

    private static final String KEY_ANALYTICS_ALLOWED = "analyticsAllowed";
    private static final String KEY_ACCESS_TOKEN_FETCH_TIMESTAMP = "accessTokenFetchTimestamp";

    private static final String KEY_INBOX_LAST_SEEN_COUPON_PROMO_NUMBER_JSON = "inboxLastSeenCouponPromoNumberJson";
    private static final String KEY_SHOW_CONTACTS_DIALOG = "showContactsDialog";
    private static final String KEY_ACTIVATION_NEEDED = "activationNeeded";

    private static final String KEY_EXPOSED_CONTENT_COUNTERS = "exposedContentCounters";
    private static final String KEY_EXPOSED_CONTENT_LAST_TIMESTAMP = "exposedContentLastTimestamp";

    private static final String KEY_EXPOSED_CONTENT_SHOW_ON_NEWS = "exposedContentShowOnNews";

    /**
     * Private so the class cannot be instantiated; all access goes through the static methods.
     */
    private SettingsManager() {
        //utility class
    }

    /**
     * Removes the key with apply(), so later getters see the default value at once even before the
     * change reaches disk.
     */
    private static void removeKey(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * commit() writes synchronously and blocks the calling thread; the lint suppression marks that
     * choice as deliberate rather than a forgotten apply().
     */
    @SuppressLint("ApplySharedPref")
    private static void putBooleanImmediately(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * apply() updates the in-memory preferences at once and queues the disk write, so a getter
     * called right afterwards already returns the new value.
     */
    private static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    private static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    private static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * String counterpart of putBooleanImmediately; setActiveNfcCard relies on it so the value is
     * on disk before the call returns.
     */
    @SuppressLint("ApplySharedPref")
    private static void putStringImmediately(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    private static void putFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    private static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    /**
     * Type overload for generic collections such as List<AnalyticsObject>, whose element type is
     * erased at runtime and must be captured with a TypeToken.
     */
    private static <T> T jsonToObject(String json, Type type) {
        return DataManager.getInstance().getDataParser().toObject(json, type);
    }

    /**
     * Class overload for non-generic targets such as MyFavouritesSelectionManager.SelectionState.
     */
    private static <T> T jsonToObject(String json, Class<T> c) {
        return DataManager.getInstance().getDataParser().toObject(json, c);
    }

    /**
     * Every JSON value stored by this class is produced here, so it can be read back through
     * jsonToObject with the matching type.
     */
    private static String objectToJson(Object object) {
        return DataManager.getInstance().getDataParser().toString(object);
    }

    /**
     * Stores the flag first, then asks ShortcutsManager to create shortcuts with false; the stored
     * value is already visible in memory when shortcut creation runs.
     */
    public static void setFirstStart(boolean value) {
        putBoolean(KEY_FIRST_START, value);
        ShortcutsManager.INSTANCE.createShortcuts(false);
    }

    /**
     * @return Valid language code, or default fallback
     */
    public static String getAppLanguage(Context context) {
        // The device locale picks the fallback: "hu" stays "hu", any other language, for example
        // "de", becomes "en". A stored value is returned unchanged whenever one exists.
        String defaultLanguage = Locale.getDefault().getLanguage().equals("hu") ? "hu" : "en";
        return getPrefs(context).getString(KEY_APP_LANGUAGE, defaultLanguage);
    }

    /**
     * Uses the given Context instead of the application instance, but writes to the same
     * preferences file that getPrefs() reads.
     */
    public static void setAppLanguage(Context context, String language) {
        getPrefs(context).edit().putString(KEY_APP_LANGUAGE, language).apply();
    }

    public static void setOfflineAnalyticsEvents(List<AnalyticsObject> events) {
        // Serializes the whole list, replacing any previously stored events instead of appending
        // to them.
        putString(KEY_ANALYTICS_EVENTS_JSON, objectToJson(events));
    }

    public static List<AnalyticsObject> getOfflineAnalyticsEvents() {
        Type type = new TypeToken<List<AnalyticsObject>>() {
        }.getType();
        // With nothing stored, "[]" is parsed, so the result is an empty list rather than null.
        return jsonToObject(getPrefs().getString(KEY_ANALYTICS_EVENTS_JSON, "[]"), type);
    }

    public static boolean isFirstStart() {
        return getPrefs().getBoolean(KEY_FIRST_START, true);
    }

    public static void setOnboardingShown(boolean shown) {
        putBoolean(KEY_ONBOARDING_SHOWN, shown);
    }

    public static boolean isOnboardingShown() {
        return getPrefs().getBoolean(KEY_ONBOARDING_SHOWN, false);
    }

    public static boolean isFtuLandingShown() {
        return getPrefs().getBoolean(KEY_FTU_LANDING_SHOWN, false);
    }

    public static void setFtuLandingShown(boolean shown) {
        putBoolean(KEY_FTU_LANDING_SHOWN, shown);
    }

    public static boolean isFtuGiftCardShown() {
        return getPrefs().getBoolean(KEY_FTU_MYSPAR_SHOWN, false);
    }

    public static void setFtuGiftCardShown(boolean shown) {
        putBoolean(KEY_FTU_MYSPAR_SHOWN, shown);
    }

    public static boolean isFtuShoppingListShown() {
        return getPrefs().getBoolean(KEY_FTU_SHOPPING_LIST_SHOWN, false);
    }

    public static void setFtuShoppingListShown(boolean shown) {
        putBoolean(KEY_FTU_SHOPPING_LIST_SHOWN, shown);
    }

    public static boolean isFtuShoppingListDeleteShown() {
        return getPrefs().getBoolean(KEY_FTU_SHOPPING_LIST_DELETE_SHOWN, false);
    }

    public static void setFtuShoppingListDeleteShown(boolean shown) {
        putBoolean(KEY_FTU_SHOPPING_LIST_DELETE_SHOWN, shown);
    }

    public static void setOfflineShoppingLists(List<ShoppingList> shoppingLists) {
        Type type = new TypeToken<List<ShoppingList>>() {
        }.getType();
        // Deletes the old preferences entry before writing, so shopping lists live only in the
        // offline file from here on.
        removeKey(KEY_SHOPPING_LISTS_JSON); // clean up old cache
        // The TypeToken type goes to the parser so the list elements are written as ShoppingList.
        DataManager.getInstance().getDataParser().toFileAsync(shoppingLists, type, FILE_NAME_OFFLINE_SL);
    }

    public static List<ShoppingList> getOfflineShoppingLists() {
        Type type = new TypeToken<List<ShoppingList>>() {
        }.getType();
        List<ShoppingList> shoppingLists = DataManager.getInstance().getDataParser().fromFile(type, FILE_NAME_OFFLINE_SL);
        // A missing or unreadable file makes fromFile return null; this is replaced by an empty
        // list so callers never receive null.
        if (shoppingLists == null) {
            shoppingLists = new ArrayList<>();
        }
        return shoppingLists;
    }

    public static void setChangedShoppingListIds(Set<String> changedShoppingListIds) {
        // Stored as a JSON array of ids and read back as a Set, so duplicate ids collapse.
        putString(KEY_CHANGED_SHOPPING_LIST_IDS_JSON, objectToJson(changedShoppingListIds));
    }

    public static Set<String> getChangedShoppingListIds() {
        Type type = new TypeToken<Set<String>>() {
        }.getType();
        return jsonToObject(getPrefs().getString(KEY_CHANGED_SHOPPING_LIST_IDS_JSON, "[]"), type);
    }

    public static long getShopsLastTimestamp() {
        // -1 means no timestamp has been stored yet; the other long timestamps in this class,
        // except the access-token and feedback-reset times, use the same sentinel.
        return getPrefs().getLong(KEY_UPDATED_SHOPS_TIMESTAMP, -1);
    }

    public static void setShopsLastTimestamp(long timestamp) {
        putLong(KEY_UPDATED_SHOPS_TIMESTAMP, timestamp);
    }

    public static boolean showExpired() {
        return getPrefs().getBoolean(KEY_SHOW_EXPIRED, false);
    }

    public static void setShowExpired(boolean showExpired) {
        // The analytics call receives the inverse of the stored flag: setShowExpired(true) reports
        // false. It runs before the value is stored.
        AnalyticsDispatcher.getInstance().onExpiredPromotionsFilterChanged(!showExpired);
        putBoolean(KEY_SHOW_EXPIRED, showExpired);
    }

    public static boolean showOnlyLoyalty() {
        return getPrefs().getBoolean(KEY_SHOW_ONLY_LOYALTY, false);
    }

    public static void setShowOnlyLoyalty(boolean showOnlyLoyalty) {
        // Unlike setShowExpired, the loyalty filter value is reported unchanged, then stored.
        AnalyticsDispatcher.getInstance().onLoyaltyPromotionsFilterChanged(showOnlyLoyalty);
        putBoolean(KEY_SHOW_ONLY_LOYALTY, showOnlyLoyalty);
    }

    public static String getSSFilter() {
        // An empty string means no filter id has been stored.
        return getPrefs().getString(KEY_SS_FILTER, "");
    }

    public static void setSSFilter(String filterId) {
        putString(KEY_SS_FILTER, filterId);
    }

    public static long getAnalyticsLastTimestamp() {
        return getPrefs().getLong(KEY_ANALYTICS_LAST_TIMESTAMP, -1);
    }

    public static void setAnalyticsLastTimestamp(long timestamp) {
        putLong(KEY_ANALYTICS_LAST_TIMESTAMP, timestamp);
    }

    public static long getContractLastTimestamp() {
        return getPrefs().getLong(KEY_CONTRACT_LAST_TIMESTAMP, -1);
    }

    public static void setContractLastTimestamp(long timestamp) {
        putLong(KEY_CONTRACT_LAST_TIMESTAMP, timestamp);
    }

    public static void setOfflineGiftCards(Vector<GiftCard> giftCards) {
        putString(KEY_GIFT_CARDS_JSON, objectToJson(giftCards));
    }

    public static Vector<GiftCard> getOfflineGiftCards() {
        Type type = new TypeToken<Vector<GiftCard>>() {
        }.getType();
        // Parsed as a Vector to match the type setOfflineGiftCards writes; with nothing stored,
        // the result is an empty Vector.
        return jsonToObject(getPrefs().getString(KEY_GIFT_CARDS_JSON, "[]"), type);
    }

    public static boolean getGiftCardAmountVisibility() {
        // Defaults to true, so the amount is shown until the user hides it; getHSCAmountVisibility
        // follows the same rule.
        return getPrefs().getBoolean(KEY_GIFT_CARD_VISIBILITY, true);
    }

    public static void setGiftCardAmountVisibility(boolean visibility) {
        putBoolean(KEY_GIFT_CARD_VISIBILITY, visibility);
    }

    public static boolean getHSCAmountVisibility() {
        return getPrefs().getBoolean(KEY_HSC_VALUE_VISIBILITY, true);
    }

    public static void setHSCAmountVisibility(boolean visibility) {
        putBoolean(KEY_HSC_VALUE_VISIBILITY, visibility);
    }

    public static Set<CatalogItemReminder> getCatalogItemReminders() {
        Type type = new TypeToken<Set<CatalogItemReminder>>() {
        }.getType();
        return jsonToObject(getPrefs().getString(KEY_CATALOG_ITEM_REMINDERS_JSON, "[]"), type);
    }

    public static void setCatalogItemReminders(Set<CatalogItemReminder> catalogItemReminders) {
        putString(KEY_CATALOG_ITEM_REMINDERS_JSON, objectToJson(catalogItemReminders));
    }

    public static void addCatalogItemReminder(CatalogItemReminder reminder) {
        // Loads the full set, adds to it and writes it back; whether an equal reminder is already
        // present depends on CatalogItemReminder's equals and hashCode.
        Set<CatalogItemReminder> reminders = getCatalogItemReminders();
        reminders.add(reminder);
        setCatalogItemReminders(reminders);
    }

    public static void removeCatalogItemReminder(CatalogItemReminder reminder) {
        // The set is written back even when the reminder was not present and nothing changed.
        Set<CatalogItemReminder> reminders = getCatalogItemReminders();
        reminders.remove(reminder);
        setCatalogItemReminders(reminders);
    }

    public static HashMap<String, ShoppingListReminder> getShoppingListReminders() {
        Type type = new TypeToken<HashMap<String, ShoppingListReminder>>() {
        }.getType();
        // Returns the reminders as a map from string keys to ShoppingListReminder, in the form
        // setShoppingListReminders serializes.
        return jsonToObject(getPrefs().getString(KEY_SHOPPING_LIST_REMINDERS_JSON, "[]"), type);
    }

    public static void setShoppingListReminders(HashMap<String, ShoppingListReminder> shoppingListReminders) {
        putString(KEY_SHOPPING_LIST_REMINDERS_JSON, objectToJson(shoppingListReminders));
    }

    /**
     * Returns a set of manually added items and also applies a search filter on it
     *
     * @param filter search filter
     *
     * @return filtered user manually added set of items
     */
    public static Set<String> getAddedManualSearchItems(String filter) {

        String[] filterWords;
        // A null or blank filter gives zero words, which returns the stored set unfiltered.
        if (filter == null || filter.trim().length() == 0) {
            filterWords = new String[0];
        } else {
            // Accents are stripped from the trimmed filter and it is split on runs of whitespace,
            // for example "  mil   cr " becomes ["mil", "cr"].
            filterWords = FormatUtils.stripAccents(filter.trim()).split("\\s+");
        }
        Set<String> shoppingListItems = getAddedManualSearchItems();

        // no filters, return original list
        if (filterWords.length == 0) {
            return shoppingListItems;
        }

        Set<String> filteredShoppingListItems = new HashSet<>();
        for (String item : shoppingListItems) {
            boolean add = true;
            // Matching uses the item with accents stripped, but the original item, with its
            // accents, is what gets added to the result.
            String target = FormatUtils.stripAccents(item);
            for (String filterWord : filterWords) {
                //this also matches non-word characters...
                add &= target.matches("(?i:.*\\b" + Pattern.quote(filterWord) + ".*)");
            }

            if (add) {
                filteredShoppingListItems.add(item);
            }
        }
        return filteredShoppingListItems;
    }

    public static Set<String> getAddedManualSearchItems() {
        Type type = new TypeToken<Set<String>>() {
        }.getType();
        // The stored set holds item names only, as written by addManualSearchItem.
        return jsonToObject(getPrefs().getString(KEY_ADDED_MANUAL_SEARCH_ITEMS, "[]"), type);
    }

    public static void addManualSearchItem(ShoppingListItem shoppingListItem) {
        Set<String> manual_items = getAddedManualSearchItems();
        // Set.add returns false for a name already stored (exact, case-sensitive match), so the
        // write is skipped when nothing changed.
        if (manual_items.add(shoppingListItem.getName())) {
            putString(KEY_ADDED_MANUAL_SEARCH_ITEMS, objectToJson(manual_items));
        }
    }

    public static boolean isUserActivationNeeded() {
        return getPrefs().getBoolean(KEY_ACTIVATION_NEEDED, false);
    }

    public static void setUserActivationNeeded(boolean userActivationNeeded) {
        // Stored with apply() before the event is posted, so subscribers that read
        // isUserActivationNeeded in response already see the new value.
        putBoolean(KEY_ACTIVATION_NEEDED, userActivationNeeded);
        EventBus.getDefault().post(new UserActivationUpdatedEvent());
    }

    public static long getInboxLastTimestamp() {
        return getPrefs().getLong(KEY_INBOX_RESPONSE_TIMESTAMP, -1);
    }

    public static void setInboxLastTimestamp(long timestamp) {
        putLong(KEY_INBOX_RESPONSE_TIMESTAMP, timestamp);
    }

    public static void setInboxUnreadCounter(int counter) {
        putInt(KEY_INBOX_UNREAD_COUNTER, counter);
    }

    public static int getInboxUnreadCounter() {
        // Defaults to 0 when no counter has been stored.
        return getPrefs().getInt(KEY_INBOX_UNREAD_COUNTER, 0);
    }

    public static Long getInAppReviewLastEpoch() {
        // -1 when no review time has been stored; the long is boxed into the Long return type.
        return getPrefs().getLong(KEY_IN_APP_REVIEW_LAST_DATE, -1);
    }

    public static void setInAppReviewLastEpoch(Long valueLong) {
        putLong(KEY_IN_APP_REVIEW_LAST_DATE, valueLong);
    }

    public static MyFavouritesSelectionManager.SelectionState getMyFavouritesSelectionState() {
        // With nothing stored, an empty JSON object is parsed, so a SelectionState is built from
        // "{}" instead of from saved data.
        return jsonToObject(getPrefs().getString(KEY_MY_FAVOURITES_SELECTION_STATE, "{}"), MyFavouritesSelectionManager.SelectionState.class);
    }

    public static void setMyFavouritesSelectionState(MyFavouritesSelectionManager.SelectionState state) {
        putString(KEY_MY_FAVOURITES_SELECTION_STATE, objectToJson(state));
    }

    /**
     * The caller's height is the fallback when nothing has been stored for the requested
     * orientation.
     */
    public static int getWidgetHeight(boolean landscape, int height) {
        if (landscape) {
            return getPrefs().getInt(KEY_WIDGET_LAND_HEIGHT, height);
        }

        return getPrefs().getInt(KEY_WIDGET_PORT_HEIGHT, height);
    }

    public static void setWidgetHeight(int portraitHeight, int landscapeHeight) {
        // Both values must be positive or nothing is stored, so the portrait and landscape keys
        // are always updated as a pair; for example, (300, 0) leaves both unchanged.
        if (portraitHeight > 0 && landscapeHeight > 0) {
            putInt(KEY_WIDGET_PORT_HEIGHT, portraitHeight);
            putInt(KEY_WIDGET_LAND_HEIGHT, landscapeHeight);
        }
    }

    public static int getWidgetWidth(boolean landscape, int width) {
        if (landscape) {
            return getPrefs().getInt(KEY_WIDGET_LAND_WIDTH, width);
        }

        return getPrefs().getInt(KEY_WIDGET_PORT_WIDTH, width);
    }

    public static void setWidgetWidth(int portraitWidth, int landscapeWidth) {
        // Same pairing rule as setWidgetHeight: a zero or negative width for either orientation
        // skips both writes.
        if (portraitWidth > 0 && landscapeWidth > 0) {
            putInt(KEY_WIDGET_PORT_WIDTH, portraitWidth);
            putInt(KEY_WIDGET_LAND_WIDTH, landscapeWidth);
        }
    }

    public static ConcurrentHashMap<String, ActivatableCouponData> getActivatableCouponsStates() {
        Type type = new TypeToken<ConcurrentHashMap<String, ActivatableCouponData>>() {
        }.getType();
        // Returns per-coupon states keyed by string, in the form setActivatableCouponsStates
        // serializes.
        return jsonToObject(getPrefs().getString(KEY_ACTIVATABLE_COUPONS_STATES_JSON, "[]"), type);
    }

    public static void setActivatableCouponsStates(ConcurrentHashMap<String, ActivatableCouponData> states) {
        putString(KEY_ACTIVATABLE_COUPONS_STATES_JSON, objectToJson(states));
    }

    public static String getActiveNfcCard() {
        // An empty string means no active NFC card has been stored.
        return getPrefs().getString(KEY_ACTIVE_NFC_CARD, "");
    }

    //BLOCKING: uses "commit" so the value is written synchronously
    public static void setActiveNfcCard(String cardNumber) {
        putStringImmediately(KEY_ACTIVE_NFC_CARD, cardNumber);
    }

    public static void setUpdateFeedback(boolean show) {
        putBoolean(KEY_FEEDBACK_UPDATE, show);
    }

    public static boolean getUpdateFeedback() {
        // Defaults to true until setUpdateFeedback stores a value.
        return getPrefs().getBoolean(KEY_FEEDBACK_UPDATE, true);
    }

    /**
     * @return time passed to setFeedbackUnreadResetTime(), 0 if never set
     */
    public static long getFeedbackUnreadResetTime() {
        return getPrefs().getLong(KEY_FEEDBACK_UNREAD_RESET_TIME, 0);
    }

    /**
     * @param isoDate time of the newest seen feedback
     */
    public static void setFeedbackUnreadResetTime(long timeMillis) {
        putLong(KEY_FEEDBACK_UNREAD_RESET_TIME, timeMillis);
    }

    /**
     * Defaults to 0 when absent; containsFeedbackUnreadValues tells a stored 0 apart from a
     * missing value.
     */
    public static int getFeedbackUnreadCounter() {
        return getPrefs().getInt(KEY_FEEDBACK_UNREAD_COUNTER, 0);
    }

    public static void setFeedbackUnreadCounter(int count) {
        putInt(KEY_FEEDBACK_UNREAD_COUNTER, count);
    }

    public static int getFeedbackPushUnreadCounter() {
        return getPrefs().getInt(KEY_FEEDBACK_PUSH_UNREAD_COUNTER, 0);
    }

    public static void setFeedbackPushUnreadCounter(int count) {
        putInt(KEY_FEEDBACK_PUSH_UNREAD_COUNTER, count);
    }

    public static Set<String> getFeedbackPushReadIds() {
        Type type = new TypeToken<Set<String>>() {
        }.getType();
        // With nothing stored, "[]" gives an empty set of read ids.
        return jsonToObject(getPrefs().getString(KEY_FEEDBACK_PUSH_READ_IDS, "[]"), type);
    }

    public static void setFeedbackPushReadIds(@Nullable Set<String> set) {
        putString(KEY_FEEDBACK_PUSH_READ_IDS, objectToJson(set));
    }

    public static boolean containsFeedbackUnreadValues() {
        // True only when both the counter and the reset time are stored; since their getters
        // default to 0, this is how callers detect that neither value was ever written.
        return getPrefs().contains(KEY_FEEDBACK_UNREAD_COUNTER) && getPrefs().contains(KEY_FEEDBACK_UNREAD_RESET_TIME);
    }

    public static boolean containsFeedbackPushValues() {
        // Same check for the push counter and the read-id set; both keys must be present.
        return getPrefs().contains(KEY_FEEDBACK_PUSH_UNREAD_COUNTER) && getPrefs().contains(KEY_FEEDBACK_PUSH_READ_IDS);
    }

    public static boolean getShowAskUsGdpr() {
        // Both GDPR flags default to true until the user's choice is stored.
        return getPrefs().getBoolean(KEY_SHOW_ASK_US_GDPR, true);
    }

    public static void setShowAskUsGdpr(boolean value) {
        putBoolean(KEY_SHOW_ASK_US_GDPR, value);
    }

    public static boolean getShowAskUsGdprScreen() {
        return getPrefs().getBoolean(KEY_SHOW_ASK_US_GDPR_SCREEN, true);
    }

    public static void setShowAskUsGdprScreen(boolean value) {
        putBoolean(KEY_SHOW_ASK_US_GDPR_SCREEN, value);
    }

    public static void setShowWhatsNew(String currentVersion) {
        // Stores the version string that shouldShowWhatsNew compares with the running app's
        // version name.
        putString(KEY_SHOW_WHATS_NEW_VERSION, currentVersion);
    }

    public static boolean shouldShowWhatsNew() {
        String lastShownVersion = getPrefs().getString(KEY_SHOW_WHATS_NEW_VERSION, null);

        News whatsNew = getWhatsNew();
        // Content counts only when the modal news exists and its content is non-empty; without it
        // the result is false whatever version is stored.
        boolean hasWhatsNewContent = whatsNew != null && !TextUtils.isEmpty(whatsNew.getContent());

        boolean shouldShowWhatsNew;
        // When no version is stored (null or empty), the content alone decides.
        if (TextUtils.isEmpty(lastShownVersion)) {
            shouldShowWhatsNew = hasWhatsNewContent;
        } else {
            // With a stored version, the dialog is due only if it differs from
            // DeviceUtils.getAppVersionName(); storing the current version name through
            // setShowWhatsNew makes this false until the version changes.
            shouldShowWhatsNew = !lastShownVersion.equals(DeviceUtils.getAppVersionName()) && hasWhatsNewContent;
        }

        return shouldShowWhatsNew;
    }

    public static void increaseLandingFragmentCreateCount() {
        // Starts from 0 when nothing is stored, so the first call stores 1.
        int currentCount = getLandingFragmentCreateCount();
        currentCount++;
        putInt(KEY_LANDING_FRAGMENT_CREATE_COUNT, currentCount);
    }

    public static int getLandingFragmentCreateCount() {
        return getPrefs().getInt(KEY_LANDING_FRAGMENT_CREATE_COUNT, 0);
    }

    @Nullable
    public static String getDeviceId() {
        // null until a device id has been stored, as the annotation states.
        return getPrefs().getString(KEY_DEVICE_ID, null);
    }

    public static void setDeviceId(String value) {
        putString(KEY_DEVICE_ID, value);
    }

    public static String getAccountId() {
        // Also defaults to null when no account id has been stored.
        return getPrefs().getString(KEY_ACCOUNT_ID, null);
    }

    public static void setAccountId(String value) {
        putString(KEY_ACCOUNT_ID, value);
    }

    public static long getAccessTokenFetchTimestamp() {
        // Defaults to 0, not the -1 used by most other timestamps here.
        return getPrefs().getLong(KEY_ACCESS_TOKEN_FETCH_TIMESTAMP, 0);
    }

    public static void setAccessTokenFetchTimestamp(long value) {
        putLong(KEY_ACCESS_TOKEN_FETCH_TIMESTAMP, value);
    }

    public static void setLandingGreeting(String valueString) {
        putString(KEY_LANDING_GREETING, valueString);
    }

    public static String getLandingGreeting() {
        // Both greetings default to an empty string when none has been stored.
        return getPrefs().getString(KEY_LANDING_GREETING, "");
    }

    public static void setMySparGreeting(String valueString) {
        putString(KEY_MY_SPAR_GREETING, valueString);
    }

    public static String getMySparGreeting() {
        return getPrefs().getString(KEY_MY_SPAR_GREETING, "");
    }

    public static boolean isAllowAnalytics() {
        // Analytics stays off (false) until setAllowAnalytics(true) is stored.
        return getPrefs().getBoolean(KEY_ANALYTICS_ALLOWED, false);
    }

    public static void setAllowAnalytics(boolean value) {
        putBoolean(KEY_ANALYTICS_ALLOWED, value);
    }

    public static @Nullable
    List<String> getInboxLastSeenCouponPromoNumbers() {
        List<String> result = null;
        // Returns null when the key is absent, so callers can tell "never stored" from an empty
        // stored list.
        if (getPrefs().contains(KEY_INBOX_LAST_SEEN_COUPON_PROMO_NUMBER_JSON)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            result = jsonToObject(getPrefs().getString(KEY_INBOX_LAST_SEEN_COUPON_PROMO_NUMBER_JSON, "[]"), type);
        }
        return result;
    }

    public static void setInboxLastSeenCouponPromoNumbers(@Nullable List<String> promoNumbers) {
        // Passing null removes the key, so the getter returns null again instead of an empty list.
        if (promoNumbers != null) {
            putString(KEY_INBOX_LAST_SEEN_COUPON_PROMO_NUMBER_JSON, objectToJson(promoNumbers));
        } else {
            getPrefs().edit().remove(KEY_INBOX_LAST_SEEN_COUPON_PROMO_NUMBER_JSON).apply();  //clear shared preference
        }
    }

    /**
     * The no-argument overload reads the flag, defaulting to true; the boolean overload below
     * stores it.
     */
    public static boolean showContactsDialog() {
        return getPrefs().getBoolean(KEY_SHOW_CONTACTS_DIALOG, true);
    }

    public static void showContactsDialog(boolean value) {
        putBoolean(KEY_SHOW_CONTACTS_DIALOG, value);
    }

    public static boolean areSysNotificationsEnabled() {
        // Not stored in preferences: asks the system through NotificationManagerCompat on every
        // call whether notifications are enabled for the app.
        return NotificationManagerCompat.from(SparApplication.getInstance()).areNotificationsEnabled();
    }

    public static HashMap<String, Integer> getExposedContentCounters() {
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        // Returns per-content counters keyed by string, in the form setExposedContentCounters
        // serializes.
        return jsonToObject(getPrefs().getString(KEY_EXPOSED_CONTENT_COUNTERS, "[]"), type);
    }

    public static void setExposedContentCounters(HashMap<String, Integer> map) {
        putString(KEY_EXPOSED_CONTENT_COUNTERS, objectToJson(map));
    }

    public static long getExposedContentLastTimestamp() {
        // -1 when no exposed-content timestamp has been stored.
        return getPrefs().getLong(KEY_EXPOSED_CONTENT_LAST_TIMESTAMP, -1);
    }

    public static void setExposedContentLastTimestamp(long timestamp) {
        putLong(KEY_EXPOSED_CONTENT_LAST_TIMESTAMP, timestamp);
    }

    public static boolean getKeyExposedContentShowOnNews() {
        // Defaults to true until a value is stored.
        return getPrefs().getBoolean(KEY_EXPOSED_CONTENT_SHOW_ON_NEWS, true);
    }

    public static void setKeyExposedContentShowOnNews(boolean value) {
        putBoolean(KEY_EXPOSED_CONTENT_SHOW_ON_NEWS, value);
    }

    private static SharedPreferences getPrefs() {
        // Uses the application instance, so these getters and setters need no Context argument but
        // depend on SparApplication.getInstance() being available.
        SparApplication app = SparApplication.getInstance();
        return app.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPrefs(Context context) {
        // Used only by the language methods, which take a Context; opens the same file as the
        // overload above.
        return context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static ModalNews getWhatsNew() {
        // The source is the localized JSON from ModalNewsJson, not the preferences file; when it
        // is null, the method returns null and shouldShowWhatsNew treats that as no content.
        String whatsNewJson = ModalNewsJson.getLocalizedJson();
        if (whatsNewJson == null) {
            return null;
        }
        // Parsed through the Type overload; the WhatsNew wrapper's modal news is returned, and
        // since shouldShowWhatsNew assigns the result to a News variable, ModalNews is a News
        // type.
        WhatsNew whatsNew = SettingsManager.jsonToObject(
                whatsNewJson,
                new TypeToken<WhatsNew>() {
                }.getType());

        return whatsNew.getModalNews();
    }
}
