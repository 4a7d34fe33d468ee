/*
 * Routes app deep links, either '<scheme>://...' or the android-app form built from the same
 * scheme, to screens of MainActivity. The activity is a pass-through: onCreate decodes the intent
 * URI, hands it to the static handlers, then finishes, opening the splash screen when nothing
 * claimed the link and this activity is the root of its task. handleDeepLinkWithActions splits the
 * link into decoded path segments and dispatches on the first segment (open, navigate, close,
 * addtoshoppinglist), then on the second. Most targets follow one order: act directly when the
 * caller or ApplicationState's current activity is a MainActivity; otherwise ensure a MainActivity
 * is under the task and start it with a callback, or post a sticky EventBus event for it. The
 * builder methods and createIntent produce links and intents that come back through this same
 * path.
 */
package plus.spar.si.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import app.core.CrashReporter;
import app.core.ViewUtils;
import hu.spar.mobile.R;
import app.main.listener.MainActivityListener;
import app.mvp.ToolbarActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.ApplicationState;
import plus.spar.si.AppLogger;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.SparApplication;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.CloseScreenEvent;
import plus.spar.si.api.event.DeepLinkCatalogEvent;
import plus.spar.si.api.event.DeepLinkIpaperEvent;
import plus.spar.si.api.event.DeepLinkIpaperShoppingListEvent;
import plus.spar.si.api.event.DeepLinkMy5Event;
import plus.spar.si.api.event.DeepLinkNewsEvent;
import plus.spar.si.api.event.DeepLinkTailorMadeEvent;
import plus.spar.si.api.event.GiftCardStartingPositionEvent;
import plus.spar.si.api.event.OpenLoyaltyCardEvent;
import plus.spar.si.api.event.OpenSuperShopCouponsEvent;
import plus.spar.si.api.event.ResetCurrentStackEvent;
import plus.spar.si.api.location.LocationHandler;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopType;
import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.ShortcutsManager;

import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

public class DeepLinkingActivity extends AppCompatActivity {
    /**
     * Read from a string resource through the application singleton when the class is loaded, so
     * every prefix below depends on that resource.
     */
    public static final String scheme = SparApplication.getInstance().getString(R.string.deep_linking_scheme);
    /**
     * Prefix of the android-app link form. parseSegments and isDeepLink check it before
     * schemePrefix.
     */
    public static final String appLinkPrefix = "android-app://hu.spar.mobile/" + scheme + "/";
    /**
     * Prefix of the plain custom-scheme form. createIntentFromPath puts it in front of a relative
     * path such as "open/gtc".
     */
    public static final String schemePrefix = scheme + "://";

    /**
     * Handles the incoming link once and then always finishes, so this activity never stays on the
     * back stack. Any screen it shows is started before finish().
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = null;
        // With an old-style signed-in user, the link is not read at all and only the splash screen
        // is opened.
        if (DataManager.getInstance().isOldUserSignedIn()) {
            ScreenOpener.openSplash(this);
        } else {
            final Uri data = getIntent().getData();
            if (data != null) {
                url = decodeUrl(data.toString());
            }
            AppLogger.logInfo("DeepLinkingActivity - deepLink: " + url);
            // unhandled delegate to splash screen
            if (!handleLink(this, url, getIntentExtras()) && isTaskRoot()) {
                // Reached only when handleLink returned false and nothing else is in this task, so
                // an unhandled link never leaves the user on an empty task. If the task has other
                // activities, finishing simply returns to them.
                ScreenOpener.openSplash(this);
            }
        }
        // Runs on every branch, including after a handler has started MainActivity or posted an
        // event.
        finish();
    }

    /**
     * URLDecoder also turns '+' into a space. On a malformed escape such as a lone '%', it throws;
     * the raw string is then used, so the link is still routed rather than dropped. parseSegments
     * decodes each segment once more with Uri.decode.
     */
    private String decodeUrl(String url) {
        String decodedUrl;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            decodedUrl = url;
            AppLogger.logErrorWithException("DeepLinkingActivity - Failed to decode deeplink", e);
        }
        return decodedUrl;
    }

    /**
     * Any exception while reading the extras is logged and treated as no extras. Only the
     * catalogreminderdialog case reads them, and it accepts null.
     */
    private Bundle getIntentExtras() {
        Bundle extras;
        try {
            extras = getIntent().getExtras();
        } catch (Exception e) {
            AppLogger.logErrorWithException("DeepLinkingActivity - Failed to get extras", e);
            extras = null;
        }
        return extras;
    }

    /**
     * Entry point with no blocked actions and fromForceIntro false. The boolean result is what
     * onCreate uses to decide on the splash fallback.
     */
    public static boolean handleLink(Activity activity, String deepLink, Bundle extras) {
        return handleDeepLinkWithActions(activity, deepLink, extras, false, null);
    }

    /**
     * Main method to use for deep linking functionality
     */
    public static boolean handleDeepLinkWithActions(Activity activity, String deepLink, Bundle extras, boolean fromForceIntro,
                                                    List<String> blockedActionsList) {
        // Null or empty links are unhandled and return false.
        if (!TextUtils.isEmpty(deepLink)) {
            // Applies only to links carrying one of the two prefixes. The navigate form is
            // rewritten in place, so the segment switch below sees "open" as the action.
            if (isDeepLinkEndingWith(deepLink, "navigate/forgotpassword")) {
                deepLink = deepLink.replace("navigate/forgotpassword", "open/forgotpassword");
            }
            // deep linking actions
            String[] path = parseSegments(deepLink);
            // path is null when the link has neither prefix. It is empty when the remainder has
            // only slashes (for example '<scheme>:///'), because String.split drops trailing empty
            // strings. Both cases go to AppLinkingActivity.
            if (path != null && path.length > 0) {
                // check if any action is blocked
                if (!isNotBlocked(blockedActionsList, path)) {
                    // A blocked link counts as handled, so onCreate does not open the splash
                    // screen and nothing is shown.
                    return true;
                }
                // The action match ignores case, so "Navigate" and "navigate" route alike. An
                // unmatched action, including an empty first segment from a leading slash, falls
                // through to return false.
                switch (path[0].toLowerCase()) {
                    case "open":
                        return handleOpen(activity, path, extras, fromForceIntro);
                    case "navigate":
                        return handleNavigate(activity, path);
                    case "close":
                        return handleClose();
                    case "addtoshoppinglist":
                        return handleAddToShoppingList(activity, path);
                }
            } else {
                // Links outside both prefixes are offered to the SuperShop card handler, and its
                // result is returned as is.
                return AppLinkingActivity.handleSuperShopCardLink(activity, deepLink);
            }
        }
        return false;
    }

    /**
     * Handles "open/<target>/...". Each matched target returns true even when it ends without
     * showing anything. An unknown target, or a link with only "open", returns false.
     */
    private static boolean handleOpen(Activity activity, String[] path, Bundle extras, boolean fromForceIntro) {
        ShortcutsManager shortcutsManager = ShortcutsManager.INSTANCE;
        if (path != null && path.length > 1) {
            Intent intent;
            switch (path[1].toLowerCase()) {
                case "shoppinglists":
                    intent = MainActivity.createIntentWithStartCallback(activity, "MainActivity.openShoppingLists", null);
                    activity.startActivity(intent);
                    // Usage is reported under the same key the shortcut links use, so launcher
                    // ranking also counts deep-link opens.
                    shortcutsManager.reportShortcutUsed("shoppinglists");
                    return true;
                case "firstgiftcard":
                    openFirstGiftCard(activity);
                    return true;
                case "productsearch":
                    intent = MainActivity.createIntentWithStartCallback(activity, "MainActivity.openLanding",
                            mainActivity -> applyProductSearch(activity, mainActivity));
                    activity.startActivity(intent);
                    shortcutsManager.reportShortcutUsed("productsearch");
                    return true;
                case "supershopcoupons":
                    openSuperShopCoupons(activity);
                    return true;
                case "sscgtc":
                    // ensureMainStack runs first, so when this activity is the task root,
                    // MainActivity lies under the opened screen and Back leads there.
                    ensureMainStack(activity);
                    ScreenOpener.openSuperShopCardGtc(activity);
                    return true;
                case "gtc":
                    ensureMainStack(activity);
                    ScreenOpener.openGtc(activity);
                    return true;
                case "catalogreminderdialog":
                    ensureMainStack(activity);
                    // The reminders come only from the intent extras under this key. A link
                    // without them passes null to the reminder screen.
                    ArrayList reminders = extras != null ? extras.getParcelableArrayList("DeepLinkingActivity.catalogReminders") : null;
                    ScreenOpener.openCatalogReminder(activity, reminders);
                    return true;
                case "privacyinfo":
                    // Three-way choice: the caller itself, then the current foreground
                    // MainActivity, and only then a web view on top of an ensured main stack. The
                    // middle branch returns early but has the same result as the final return.
                    if (activity instanceof MainActivity) {
                        openPrivacyInfo((MainActivity) activity);
                    } else {
                        Activity currentActivity = ApplicationState.getInstance().getCurrentActivity();
                        if (currentActivity instanceof MainActivity) {
                            openPrivacyInfo((MainActivity) currentActivity);
                            return true;
                        } else {
                            ensureMainStack(activity);
                            ScreenOpener.openWebView(activity, R.id.webview_activity_privacy_info, null,
                                    activity.getString(R.string.privacy_info_url));
                        }
                    }
                    return true;
                case "feedbackchat":
                    // Expects "open/feedbackchat/receipt/<no>". With fewer than four segments or
                    // another third segment, nothing happens, yet the method still returns true.
                    if (path.length >= 4 && "receipt".equals(path[2].toLowerCase())) {
                        // The receipt number is lowercased, so "AB12" is passed on as "ab12".
                        String receiptno = path[3].toLowerCase();
                        if (!TextUtils.isEmpty(receiptno)) {
                            if (activity instanceof MainActivity) {
                                showFeedbackChatReceipt((MainActivity) activity, receiptno);
                            } else {
                                Activity currentActivity = ApplicationState.getInstance().getCurrentActivity();
                                if (currentActivity instanceof MainActivity) {
                                    showFeedbackChatReceipt((MainActivity) currentActivity, receiptno);
                                } else {
                                    ensureMainStack(activity);
                                    intent = MainActivity.createIntentWithStartCallback(activity, "MainActivity.openLanding",
                                            mainActivity -> applyFeedbackChatReceipt(receiptno, mainActivity));
                                    activity.startActivity(intent);
                                }
                            }
                        } else {
                            finishIfNotMain(activity);
                        }
                    }
                    return true;
            }
        }
        return false;
    }

    /**
     * Handles "navigate/<target>/...". Until onboarding has been shown, and on first start, every
     * navigate link is unhandled, so from onCreate it falls back to the splash screen when this is
     * the task root.
     */
    private static boolean handleNavigate(Activity activity, String[] path) {
        if (!SettingsManager.isOnboardingShown() || SettingsManager.isFirstStart() ||
                path == null || path.length < 2) {
            return false;
        }

        Intent intent;
        MainActivityListener listener = null;
        switch (path[1].toLowerCase()) {
            case "loyaltycard":
                // Clears MainActivity's current stack if it is in front, ensures a main stack,
                // then posts the sticky event that asks for the loyalty card.
                openLoyaltyCard(activity);
                return true;
            case "receipt":
                // "navigate/receipt/<no>", for example "navigate/receipt/123", opens receipt
                // "123". With only two segments nothing happens, but the result is still true.
                if (path.length >= 3) {
                    String receiptno = path[2].toLowerCase();
                    if (!TextUtils.isEmpty(receiptno)) {
                        if (activity instanceof MainActivity) {
                            openReceipt((MainActivity) activity, receiptno);
                        } else {
                            Activity currentActivity = ApplicationState.getInstance().getCurrentActivity();
                            if (currentActivity instanceof MainActivity) {
                                openReceipt((MainActivity) currentActivity, receiptno);
                            } else {
                                ensureMainStack(activity);
                                intent = MainActivity.createIntentWithStartCallback(activity, "MainActivity.openLanding",
                                        mainActivity -> applyReceipt(receiptno, mainActivity));
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        finishIfNotMain(activity);
                    }
                }
                return true;
            case "storefinder":
                handleStoreFinder(activity, path);
                return true;
            // startMain stays true unless the event was posted to a running MainActivity.
            // resumeCallback chooses the resume-callback intent over the start-callback one.
            // mySparAction makes the intent open MySpar instead of the landing screen.
            case "newstab": {
                boolean startMain = true;
                boolean resumeCallback = false;
                boolean mySparAction = false;
                if (path.length >= 4) {
                    switch (path[2].toLowerCase()) {
                        case "catalog":
                            try {
                                // For "navigate/newstab/catalog/12/3", the path has five segments
                                // and gives ids (12, 3); without the last segment it gives (12,
                                // -1). A non-numeric id throws and is caught below, so the landing
                                // screen still opens, with no listener.
                                Pair<Integer, Integer> ids = parseCatalogIds(path);
                                // check if on main screen, else go to main screen and show catalog
                                if (ids != null) {
                                    // When a MainActivity exists, a sticky event carries the ids,
                                    // so it can be read after the event is posted.
                                    // ForceOnResumeDeepLinkingActivity is started with it, and no
                                    // new MainActivity is launched.
                                    if (activity instanceof MainActivity ||
                                            ApplicationState.getInstance().getCurrentActivity() instanceof MainActivity) {
                                        startMain = false;
                                        EventBus.getDefault().postSticky(new DeepLinkCatalogEvent(ids.first, ids.second));
                                        ForceOnResumeDeepLinkingActivity.Companion.start(activity);
                                    } else {
                                        // Otherwise a fresh MainActivity gets the ids through a
                                        // resume callback.
                                        listener = mainActivity -> applyCatalogEvent(ids, mainActivity);
                                        resumeCallback = true;
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.logDebugException("Failed to parse catalog id to integer", e);
                            }
                            break;
                        case "news":
                            try {
                                // Same pattern as the catalog case, but with a single news id. A
                                // non-numeric id is logged and the landing screen opens with no
                                // listener.
                                String newsId = path[3];
                                if (!TextUtils.isEmpty(newsId)) {
                                    int parsedId = Integer.valueOf(newsId);
                                    // check if on main screen, else go to main screen and show news
                                    if (activity instanceof MainActivity ||
                                            ApplicationState.getInstance().getCurrentActivity() instanceof MainActivity) {
                                        startMain = false;
                                        EventBus.getDefault().postSticky(new DeepLinkNewsEvent(parsedId));
                                        ForceOnResumeDeepLinkingActivity.Companion.start(activity);
                                    } else {
                                        listener = mainActivity -> applyNewsEvent(parsedId, mainActivity);
                                        resumeCallback = true;
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.logDebugException("Failed to parse news id to integer", e);
                            }
                            break;
                        case "my5":
                            String id = path[3];
                            if (!TextUtils.isEmpty(id)) {
                                try {
                                    // mySparAction is set only after the id parses, so
                                    // "navigate/newstab/my5/abc" opens the landing screen, not
                                    // MySpar.
                                    int favouriteCatalogId = Integer.valueOf(id);
                                    mySparAction = true;
                                    if (activity instanceof MainActivity ||
                                            ApplicationState.getInstance().getCurrentActivity() instanceof MainActivity) {
                                        startMain = false;
                                        EventBus.getDefault().postSticky(new DeepLinkMy5Event(favouriteCatalogId));
                                        ForceOnResumeDeepLinkingActivity.Companion.start(activity);
                                    } else {
                                        listener = mainActivity -> applyMy5Event(favouriteCatalogId, mainActivity);
                                        resumeCallback = true;
                                    }
                                } catch (Exception e) {
                                    AppLogger.logDebugException("Failed to parse MY5 id to integer", e);
                                }
                            }
                            break;
                        case "ipaper":
                            // The iPaper id is passed on as a string with no parsing, so any
                            // non-empty fourth segment is accepted.
                            String ipaperId = path[3];
                            if (!TextUtils.isEmpty(ipaperId)) {
                                if (activity instanceof MainActivity ||
                                        ApplicationState.getInstance().getCurrentActivity() instanceof MainActivity) {
                                    EventBus.getDefault().postSticky(new DeepLinkIpaperEvent(ipaperId));
                                    ForceOnResumeDeepLinkingActivity.Companion.start(activity);
                                    startMain = false;
                                } else {
                                    listener = mainActivity -> applyIpaperEvent(ipaperId, mainActivity);
                                    resumeCallback = true;
                                }
                            }
                            break;
                    }
                } else if (path.length >= 3 && "tailormade".equals(path[2].toLowerCase())) {
                    // Reached only with exactly three segments ending in "tailormade".
                    // resumeCallback stays false here, so a new MainActivity gets this listener as
                    // a start callback and opens MySpar.
                    mySparAction = true;
                    if (activity instanceof MainActivity ||
                            ApplicationState.getInstance().getCurrentActivity() instanceof MainActivity) {
                        EventBus.getDefault().postSticky(new DeepLinkTailorMadeEvent());
                        ForceOnResumeDeepLinkingActivity.Companion.start(activity);
                        startMain = false;
                    } else {
                        listener = mainActivity -> applyTailorMade(mainActivity);
                    }
                }
                // Also reached when the newstab link carries nothing usable, for example only
                // "navigate/newstab": MainActivity then opens the landing screen with a null
                // listener.
                if (startMain) {
                    String mainAction = mySparAction ? "MainActivity.openMySpar" : "MainActivity.openLanding";
                    if (resumeCallback) {
                        intent = MainActivity.createIntentWithResumeCallback(activity, mainAction, listener);
                    } else {
                        intent = MainActivity.createIntentWithStartCallback(activity, mainAction, listener);
                    }
                    activity.startActivity(intent);
                }
                return true;
            }
            case "fromcurrent":
                handleFromCurrent(activity, path);
                return true;
            case "receiptstab":
                // A signed-in user goes straight to the receipts tab. Otherwise openReceiptsTab
                // shows the onboarding login, either on the foreground MainActivity or through a
                // start callback on a new one.
                if (DataManager.getInstance().isUserSignedIn()) {
                    intent = MainActivity.createIntent(activity, "MainActivity.openReceipts");
                    activity.startActivity(intent);
                } else {
                    Activity currentActivity = ApplicationState.getInstance().getCurrentActivity();
                    if (currentActivity instanceof MainActivity) {
                        openReceiptsTab((MainActivity) currentActivity);
                    } else {
                        ensureMainStack(activity);
                        intent = MainActivity.createIntentWithStartCallback(activity, "MainActivity.openLanding",
                                mainActivity -> applyReceiptsTab(mainActivity));
                        activity.startActivity(intent);
                    }
                }
                return true;
            case "shoppingliststab":
                // "navigate/shoppingliststab/list/<id>" also opens that list. Its name is looked
                // up now, before MainActivity starts, and the callback receives that value. Other
                // forms only open the shopping lists tab.
                if (path.length >= 4 && "list".equals(path[2].toLowerCase())) {
                    String idToOpen = path[3];
                    String nameToOpen = SyncShoppingListManager.getInstance().getShoppingListName(idToOpen);
                    listener = mainActivity -> applyShoppingList(idToOpen, nameToOpen, mainActivity);
                }
                intent = MainActivity.createIntentWithStartCallback(activity, "MainActivity.openShoppingLists", listener);
                activity.startActivity(intent);
                return true;
            case "myspartab":
                String action = "MainActivity.openMore";
                // Two segments open MySpar. Three segments open MySpar unless the third is exactly
                // "profile" (case-sensitive), which returns false. Four or more keep the More
                // action, and the fourth segment may add a callback.
                if (path.length == 3) {
                    if ("profile".equals(path[2])) {
                        return false;
                    }
                    action = "MainActivity.openMySpar";
                } else if (path.length >= 4) {
                    // check to open something
                    String infoToOpen = path[3].toLowerCase();
                    // For example, "navigate/myspartab/x/feedbackchat" opens More and then the
                    // messages screen. An unrecognised fourth segment opens More with no callback.
                    if ("feedbackchat".equals(infoToOpen)) {
                        listener = mainActivity -> applyFeedbackChat(mainActivity);
                    } else if ("notificationsinbox".equals(infoToOpen)) {
                        listener = mainActivity -> applyNotificationsInbox(mainActivity);
                    }
                } else {
                    action = "MainActivity.openMySpar";
                }
                intent = MainActivity.createIntentWithStartCallback(activity, action, listener);
                activity.startActivity(intent);
                return true;
            case "moretab":
                intent = MainActivity.createIntentWithStartCallback(activity, "MainActivity.openMore", null);
                activity.startActivity(intent);
                return true;
        }
        return false;
    }

    /**
     * Start callback used when no MainActivity was available at link time. It receives the new
     * MainActivity and opens the receipt there.
     */
    private static void applyReceipt(String receiptNo, MainActivity mainActivity) {
        openReceipt(mainActivity, receiptNo);
    }

    private static void openReceipt(MainActivity mainActivity, String receiptNo) {
        ScreenNavigator.openReceiptDetails(mainActivity, null, receiptNo, null);
    }

    /**
     * Does not finish anything. When the caller is not a MainActivity, it only ensures a main
     * stack exists, so a link that cannot be served still leaves the user on the main screen.
     */
    private static void finishIfNotMain(Activity activity) {
        if (!(activity instanceof MainActivity)) {
            ensureMainStack(activity);
        }
    }

    /**
     * Acts only when the given activity is alone in its task. It then starts MainActivity through
     * a TaskStackBuilder; in any other case the existing stack is left as it is.
     */
    private static void ensureMainStack(Activity activity) {
        if (activity.isTaskRoot()) {
            TaskStackBuilder builder = TaskStackBuilder.create(activity);
            Intent mainIntent = new Intent(activity, MainActivity.class);
            builder.addNextIntent(mainIntent);
            builder.startActivities();
        }
    }

    /**
     * Layout: "addtoshoppinglist/<id>[/<name>[/<itemId>/<itemName>]]". The item fields are used
     * only when both are present, so five or more segments are needed. The method always returns
     * true, even for a bare "addtoshoppinglist", which is only logged.
     */
    private static boolean handleAddToShoppingList(Activity activity, String[] path) {
        if (path.length >= 2) {
            String idToAdd = path[1];
            String nameToOpen = null;
            if (path.length >= 3) {
                nameToOpen = path[2];
            }
            String itemId = null;
            String itemName = null;
            if (path.length >= 5) {
                itemId = path[3];
                itemName = path[4];
            }
            // Unlike the other handlers, this tests whether the current activity is a
            // ToolbarActivity rather than a MainActivity. When either test passes, the sticky
            // event is posted instead of starting MainActivity.
            if (!(activity instanceof MainActivity) &&
                    !(ApplicationState.getInstance().getCurrentActivity() instanceof ToolbarActivity)) {
                // Copies are needed because the lambda below may capture only effectively final
                // locals, and these were reassigned above.
                final String finalNameToOpen = nameToOpen;
                final String finalItemId = itemId;
                final String finalItemName = itemName;
                Intent intent =
                        MainActivity.createIntentWithStartCallback(activity, "MainActivity.openLanding",
                                mainActivity -> applyShoppingListEvent(idToAdd, finalNameToOpen, finalItemId, finalItemName, mainActivity));
                activity.startActivity(intent);
            } else {
                EventBus.getDefault().postSticky(new DeepLinkIpaperShoppingListEvent(idToAdd, nameToOpen, itemId, itemName));
                ForceOnResumeDeepLinkingActivity.Companion.start(activity);
            }
        } else {
            AppLogger.logInfo("Invalid AddToShoppingList size: " + path.length);
        }
        return true;
    }

    /**
     * Handles "navigate/fromcurrent/<kind>/<id>/...", opening the target from whatever
     * MainActivity screen is active. A short path, an empty id or a number that does not parse
     * ends in finishIfNotMain. An unknown kind does nothing.
     */
    private static void handleFromCurrent(Activity activity, String[] path) {
        // rest of path is for the from current object to open from the active screen
        if (path.length >= 4) {
            try {
                int position = -1;
                switch (path[2].toLowerCase()) {
                    case "catalog":
                        // parseCatalogIds skips position parsing when the fifth segment is
                        // "product", so "navigate/fromcurrent/catalog/12/product/7" gives ids (12,
                        // -1) and position 7, while ".../catalog/12/3" gives ids (12, 3) and
                        // position -1.
                        Pair<Integer, Integer> ids = parseCatalogIds(path);
                        // check if on main screen, else go to main screen and show catalog
                        if (ids != null) {
                            // product tag included
                            if (path.length >= 6 && "product".equals(path[4]) && !TextUtils.isEmpty(path[5])) {
                                position = Integer.valueOf(path[5]);
                            }
                            openProduct(activity, ids, position, false);
                        } else {
                            finishIfNotMain(activity);
                        }
                        break;
                    case "ipaper":
                        String ipaperId = path[3];
                        if (!TextUtils.isEmpty(ipaperId)) {
                            openIpaper(activity, ipaperId);
                        } else {
                            finishIfNotMain(activity);
                        }
                        break;
                    case "my5":
                        String id = path[3];
                        if (!TextUtils.isEmpty(id)) {
                            // My5 has no page, so the pair's second value is -1, and position
                            // stays -1.
                            Pair<Integer, Integer> pair = new Pair<>(Integer.valueOf(id), -1);
                            openProduct(activity, pair, position, true);
                        } else {
                            finishIfNotMain(activity);
                        }
                        break;
                }
            } catch (NumberFormatException e) {
                // Thrown by the catalog, product or my5 parsing. The user is left on the main
                // stack rather than on an empty screen.
                AppLogger.logDebugException("Failed to parse for fromCurrent catalog ids to integer", e);
                finishIfNotMain(activity);
            }
        } else {
            finishIfNotMain(activity);
        }
    }

    /**
     * Uses the resume-callback intent when no MainActivity is present. With one present, it posts
     * a sticky event and starts ForceOnResumeDeepLinkingActivity.
     */
    private static void openIpaper(Activity activity, String ipaperId) {
        if (!(activity instanceof MainActivity) &&
                !(ApplicationState.getInstance().getCurrentActivity() instanceof MainActivity)) {
            Intent intent = MainActivity.createIntentWithResumeCallback(activity, "MainActivity.openLanding",
                    mainActivity -> applyIpaper(ipaperId, mainActivity));
            activity.startActivity(intent);
        } else {
            EventBus.getDefault().postSticky(new DeepLinkIpaperEvent(ipaperId));
            ForceOnResumeDeepLinkingActivity.Companion.start(activity);
        }
    }

    /**
     * Same three-way choice as the other open helpers. Only the last branch starts MainActivity,
     * with a start callback that replays the same arguments.
     */
    private static void openProduct(Activity activity, Pair<Integer, Integer> ids, int position, boolean my5) {
        if (activity instanceof MainActivity) {
            showProduct((MainActivity) activity, ids, position, my5);
        } else {
            Activity currentActivity = ApplicationState.getInstance().getCurrentActivity();
            if (currentActivity instanceof MainActivity) {
                showProduct((MainActivity) currentActivity, ids, position, my5);
            } else {
                ensureMainStack(activity);
                Intent intent = MainActivity.createIntentWithStartCallback(activity, "MainActivity.openLanding",
                        mainActivity -> applyProduct(ids, position, my5, mainActivity));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * My5 uses only ids.first as the favourites catalog id. A regular catalog also passes the page
     * (ids.second) and the product position, either of which may be -1.
     */
    private static void showProduct(MainActivity mainActivity, Pair<Integer, Integer> ids, int position, boolean my5) {
        if (my5) {
            ScreenNavigator.openFavouritesCatalogFromCurrent(mainActivity, ids.first);
        } else {
            ScreenNavigator.openCatalogFromCurrent(mainActivity, ids.first, ids.second, position);
        }
    }

    private static void applyProduct(Pair<Integer, Integer> ids, int position, boolean my5, MainActivity mainActivity) {
        showProduct(mainActivity, ids, position, my5);
    }

    /**
     * Accepts "storefinder/nearest", "storefinder/allstores", "storefinder/store/<id>" and
     * "storefinder/<anything>/<type>". With four segments, any third segment other than "store" is
     * read as a type, so "storefinder/type/2" opens stores of ShopType.fromValue(2).
     */
    private static void handleStoreFinder(Activity activity, String[] path) {
        if (path.length < 3) {
            finishIfNotMain(activity);
            return;
        }
        String param = path[2].toLowerCase();
        if (path.length >= 4) {
            String parsedParam = path[3];
            try {
                int shopType = -1;
                long shopId = -1;
                DeepLinkShopType deepLinkShopType;
                // The "store" match is on the lowercased segment, but the id segment itself is
                // parsed as is.
                boolean specificShop = "store".equals(param);
                // we have a shop id
                if (specificShop) {
                    if (!TextUtils.isEmpty(parsedParam)) {
                        // allow for longs
                        shopId = Long.parseLong(parsedParam);
                    } else {
                        finishIfNotMain(activity);
                        return;
                    }
                    deepLinkShopType = DeepLinkShopType.SPECIFIC_STORE;
                } else {
                    // An empty or non-numeric type throws NumberFormatException. It is logged,
                    // recorded with the crash reporter and ends in finishIfNotMain.
                    shopType = Integer.parseInt(parsedParam);
                    deepLinkShopType = DeepLinkShopType.ALL_STORES_WITH_TYPE;
                }
                // shopId stays -1 for the type form, and the ShopType stays null for the
                // specific-store form.
                DeepLinkShopItem deepLinkShopItem = new DeepLinkShopItem(deepLinkShopType, shopId, !specificShop ? ShopType.fromValue(shopType) : null);
                openShopItem(activity, deepLinkShopItem);
            } catch (NumberFormatException e) {
                AppLogger.logDebugException("Failed to parse shop type to integer", e);
                CrashReporter.INSTANCE.recordException(e);
                finishIfNotMain(activity);
            }
        } else {
            // Only "nearest" and "allstores" are valid three-segment forms. Any other value leaves
            // the user on the main stack.
            boolean nearestShops = "nearest".equals(param);
            if (nearestShops || "allstores".equals(param)) {
                DeepLinkShopType deepLinkShopType = nearestShops ? DeepLinkShopType.NEAREST : DeepLinkShopType.ALL_STORES;
                DeepLinkShopItem deepLinkShopItem = new DeepLinkShopItem(deepLinkShopType, -1, null);
                openShopItem(activity, deepLinkShopItem);
            } else {
                finishIfNotMain(activity);
            }
        }
    }

    /**
     * Shows the shop target on the caller or the foreground MainActivity. Otherwise it ensures a
     * main stack and replays the same item in a start callback.
     */
    private static void openShopItem(Activity activity, DeepLinkShopItem shopItem) {
        if (activity instanceof MainActivity) {
            showShopItem((MainActivity) activity, shopItem);
        } else {
            Activity currentActivity = ApplicationState.getInstance().getCurrentActivity();
            if (currentActivity instanceof MainActivity) {
                showShopItem((MainActivity) currentActivity, shopItem);
            } else {
                ensureMainStack(activity);
                Intent intent = MainActivity.createIntentWithStartCallback(activity, "MainActivity.openLanding",
                        mainActivity -> applyShopItem(shopItem, mainActivity));
                activity.startActivity(intent);
            }
        }
    }

    private static void applyShopItem(DeepLinkShopItem shopItem, MainActivity mainActivity) {
        showShopItem(mainActivity, shopItem);
    }

    /**
     * Every branch ends in a shop details screen or a stores list. Missing permission, no cached
     * shops and failed loads all fall back to the unfiltered stores list.
     */
    private static void showShopItem(MainActivity mainActivity, DeepLinkShopItem item) {
        switch (item.getType()) {
            case NEAREST:
                // Without location permission there is no last location to measure from, so the
                // plain stores list is shown.
                if (LocationHandler.isLocationPermissionGranted()) {
                    DataManager.getInstance().getShopsCached(new TaskListener<ShopsResponse>() {
                        @Override
                        public void onSuccess(Result<ShopsResponse> result) {
                            ShopsResponse shopsResponse = result.getData();
                            if (shopsResponse != null && !shopsResponse.getShops().isEmpty()) {
                                LocationHandler locationHandler = SparApplication.getInstance().getLocationHandler();
                                // Searches every ShopType and asks for one result. An empty or
                                // null result passes null, which opens the stores list.
                                List<Shop> nearbyShops = ViewUtils.findNearestShops(shopsResponse.getShops(),
                                        locationHandler.getLastLocation(), Arrays.asList(ShopType.values()), null, false, 1);
                                Shop nearestShop = nearbyShops != null && !nearbyShops.isEmpty() ? nearbyShops.get(0) : null;
                                openShop(mainActivity, nearestShop, null);
                            } else {
                                openShop(mainActivity, null, null);
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            openShop(mainActivity, null, null);
                        }

                    });
                } else {
                    openShop(mainActivity, null, null);
                }
                break;
            case ALL_STORES:
            case UNKNOWN:
                openShop(mainActivity, null, null);
                break;
            case ALL_STORES_WITH_TYPE:
                openShop(mainActivity, null, item.getShopType());
                break;
            // -1 is the default id from handleStoreFinder. It is handled here as well, so an item
            // built elsewhere without an id also opens the list.
            case SPECIFIC_STORE:
                long shopId = item.getShopId();
                if (shopId == -1) {
                    // open shops
                    openShop(mainActivity, null, null);
                    return;
                }
                DataManager.getInstance().getShopsCached(new TaskListener<ShopsResponse>() {
                    @Override
                    public void onSuccess(Result<ShopsResponse> result) {
                        ShopsResponse shopsResponse = result.getData();
                        if (shopsResponse != null && !shopsResponse.getShops().isEmpty()) {
                            Shop foundShop = null;
                            // Linear search of the cached shops, comparing the long id with ==.
                            for (Shop shop : shopsResponse.getShops()) {
                                if (shop.getId() == shopId) {
                                    foundShop = shop;
                                    break;
                                }
                            }
                            // An id that is not in the cache, or an empty cache, opens the shops
                            // screen with the whole item, not the plain list.
                            if (foundShop == null) {
                                ScreenNavigator.openShopsFromCurrent(mainActivity, item);
                            } else {
                                openShop(mainActivity, foundShop, null);
                            }
                        } else {
                            ScreenNavigator.openShopsFromCurrent(mainActivity, item);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        openShop(mainActivity, null, null);
                    }
                });
        }
    }

    /**
     * A non-null shop opens its details; a null shop opens the stores of the given type, where a
     * null type is passed through as is.
     */
    static void openShop(MainActivity mainActivity, Shop shop, ShopType type) {
        navigateToShop(mainActivity, shop, type);
    }

    private static void navigateToShop(MainActivity mainActivity, Shop shop, ShopType type) {
        if (shop != null) {
            ScreenNavigator.openShopDetails(mainActivity, shop, true);
        } else {
            ScreenNavigator.openStoresOfType(mainActivity, type);
        }
    }

    /**
     * A plain post, not sticky, so only subscribers registered right now receive it and nothing is
     * kept for screens created later. The link always counts as handled.
     */
    private static boolean handleClose() {
        EventBus.getDefault().post(new CloseScreenEvent());
        return true;
    }

    private static void applyProductSearch(Activity activity, MainActivity mainActivity) {
        ScreenNavigator.openEanSearch(mainActivity, activity.getString(R.string.shops_search_hint));
    }

    private static void applyShoppingList(String id, String name, MainActivity mainActivity) {
        ScreenNavigator.openShoppingListDetails(mainActivity, id, name, true);
    }

    private static void openReceiptsTab(MainActivity mainActivity) {
        ScreenOpener.openOnboardingLogin(mainActivity);
    }

    private static void applyReceiptsTab(MainActivity mainActivity) {
        openReceiptsTab(mainActivity);
    }

    private static void applyNotificationsInbox(MainActivity mainActivity) {
        ScreenNavigator.openMessages(mainActivity, false, true);
    }

    private static void applyFeedbackChat(MainActivity mainActivity) {
        ScreenNavigator.openMessages(mainActivity, false, false);
    }

    /**
     * The current MainActivity's stack is reset first, so the coupons screen is not pushed on top
     * of old screens. The event is sticky so that a MainActivity started by ensureMainStack can
     * still pick it up after it registers.
     */
    private static void openSuperShopCoupons(Activity activity) {
        // remove first all screens
        resetMainStack();
        // ensure main stack
        ensureMainStack(activity);
        EventBus.getDefault().postSticky(new OpenSuperShopCouponsEvent());
    }

    /**
     * Does nothing when the foreground activity is not a MainActivity.
     */
    private static void resetMainStack() {
        // clear stack of the current main activity
        Activity currentActivity = ApplicationState.getInstance().getCurrentActivity();
        if (currentActivity instanceof MainActivity) {
            ((MainActivity) currentActivity).handleStackEvent(new ResetCurrentStackEvent());
        }
    }

    /**
     * Same order as openSuperShopCoupons: reset, ensure the main stack, then post the sticky
     * request. Shortcut usage is reported afterwards.
     */
    private static void openFirstGiftCard(Activity activity) {
        // remove first all screens
        resetMainStack();
        // ensure main stack
        ensureMainStack(activity);
        // open first gift card
        EventBus.getDefault().postSticky(new GiftCardStartingPositionEvent());
        ShortcutsManager shortcutsManager = ShortcutsManager.INSTANCE;
        shortcutsManager.reportShortcutUsed("firstgiftcard");
    }

    /**
     * Same reset, ensure and sticky-post order as the coupons and gift card handlers.
     */
    private static void openLoyaltyCard(Activity activity) {
        // remove first all screens
        resetMainStack();
        // ensure main stack
        ensureMainStack(activity);
        // open loyalty card screen
        EventBus.getDefault().postSticky(new OpenLoyaltyCardEvent());
    }

    /**
     * Main method to use for building intents by path
     */
    public static Intent createIntentFromPath(Context context, String path) {
        // For example, buildShoppingListsLink() gives "open/shoppinglists", which becomes
        // '<scheme>://open/shoppinglists'.
        Uri uri = Uri.parse(schemePrefix + path);
        return createIntent(context, uri);
    }

    /**
     * The explicit component makes this activity handle the URI without intent resolution.
     */
    public static Intent createIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, DeepLinkingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, such as the application or a service.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Checks every segment, not only the action, using exact case-sensitive matches on the decoded
     * segments. A blocked list of ["receipt"] stops both "navigate/receipt/1" and
     * "open/feedbackchat/receipt/1".
     */
    private static boolean isNotBlocked(List<String> blockedActionsList, String[] path) {
        if (blockedActionsList == null) {
            return true;
        }
        for (String action : path) {
            if (blockedActionsList.contains(action)) {
                AppLogger.logInfo("Blocked deeplink action - " + action);
                return false;
            }
        }
        return true;
    }

    private static void openPrivacyInfo(MainActivity activity) {
        ScreenNavigator.openPrivacyInfo(activity);
    }

    private static void showFeedbackChatReceipt(MainActivity activity, String receiptNo) {
        ScreenNavigator.openMessagesForReceipt(activity, false, false, receiptNo);
    }

    private static void applyFeedbackChatReceipt(String receiptNo, MainActivity activity) {
        showFeedbackChatReceipt(activity, receiptNo);
    }

    /**
     * Start callback for addtoshoppinglist. The item id and name may be null when the link had
     * fewer than five segments.
     */
    private static void applyShoppingListEvent(String id, String name, String ingredientId, String ingredientName,
                                               MainActivity mainActivity) {
        mainActivity.showDeepLinkFragment(id, name, ingredientId, ingredientName);
    }

    private static void applyMy5Event(int catalogId, MainActivity mainActivity) {
        mainActivity.setMyFavouritesCatalogId(catalogId);
    }

    private static void applyCatalogEvent(Pair<Integer, Integer> ids, MainActivity mainActivity) {
        mainActivity.setCatalogPosition(ids.first, ids.second);
    }

    private static void applyNewsEvent(int newsId, MainActivity mainActivity) {
        mainActivity.setNewsId(newsId);
    }

    private static void applyTailorMade(MainActivity mainActivity) {
        mainActivity.handleSignInResult(false);
    }

    private static void applyIpaperEvent(String ipaperId, MainActivity mainActivity) {
        mainActivity.setIpaperId(ipaperId);
    }

    private static void applyIpaper(String ipaperId, MainActivity mainActivity) {
        mainActivity.setIpaperId(ipaperId);
    }

    /**
     * Joins the segments with '/' and no encoding, so joinPath("open", "feedbackchat", "receipt",
     * "A1") gives "open/feedbackchat/receipt/A1". Parsing that link lowercases the number to "a1".
     */
    private static String joinPath(String... segments) {
        StringBuilder segmentBuilder = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (i != 0) {
                segmentBuilder.append("/");
            }
            segmentBuilder.append(segments[i]);
        }
        return segmentBuilder.toString();
    }

    /**
     * A null argument gives false. Only the prefix is checked, not the path.
     */
    public static boolean isDeepLink(String deepLinkUrlToCheck) {
        return deepLinkUrlToCheck != null &&
                (deepLinkUrlToCheck.startsWith(appLinkPrefix) || deepLinkUrlToCheck.startsWith(schemePrefix));
    }

    /**
     * The navigate/forgotpassword rewrite depends on this test.
     */
    public static boolean isDeepLinkEndingWith(String deepLinkUrlToCheck, String deepLinkUrlEnd) {
        return isDeepLink(deepLinkUrlToCheck) && deepLinkUrlToCheck.endsWith(deepLinkUrlEnd);
    }

    /**
     * Gives a relative path only. Pass it to createIntentFromPath to add the scheme.
     */
    public static String buildFeedbackChatReceiptLink(String receiptNumber) {
        return joinPath("open", "feedbackchat", "receipt", receiptNumber);
    }

    public static String buildShoppingListsLink() {
        return joinPath("open", "shoppinglists");
    }

    public static String buildProductSearchLink() {
        return joinPath("open", "productsearch");
    }

    public static String buildSuperShopCouponsLink() {
        return joinPath("open", "supershopcoupons");
    }

    public static String buildFirstGiftCardLink() {
        return joinPath("open", "firstgiftcard");
    }

    /**
     * Returns null when the URL has neither prefix. The app-link prefix is checked first, and
     * whatever follows the first '?' is dropped before the path is split.
     */
    private static String[] parseSegments(String url) {
        String preParsedUrl;
        if (url.startsWith(appLinkPrefix)) {
            preParsedUrl = url.substring(appLinkPrefix.length());
        } else if (url.startsWith(schemePrefix)) {
            preParsedUrl = url.substring(schemePrefix.length());
        } else {
            return null;
        }
        // strip query
        preParsedUrl = preParsedUrl.split("\\?")[0];
        // String.split drops trailing empty strings, so "open/gtc/" gives ["open", "gtc"]. A
        // leading slash leaves an empty first segment.
        String[] segments = preParsedUrl.split("/");
        for (int i = 0; i < segments.length; i++) {
            // Each segment is percent-decoded after splitting, so an encoded '/' inside a segment
            // does not create an extra segment.
            segments[i] = Uri.decode(segments[i]);
        }
        return segments;
    }

    /**
     * Needs at least four segments, with the catalog id in the fourth. Returns null for an empty
     * id and throws NumberFormatException for a non-numeric id or page. The page defaults to -1.
     */
    private static Pair<Integer, Integer> parseCatalogIds(String[] path) throws NumberFormatException {
        // catalog
        String catalogId = path[3];
        Pair<Integer, Integer> ids = null;
        if (!TextUtils.isEmpty(catalogId)) {
            int parsedId = Integer.valueOf(catalogId);
            // possible catalog position
            int position = -1;
            // The fifth segment is a page unless it is the literal "product", which
            // handleFromCurrent reads as the start of a product tag, so "12/product/7" keeps the
            // page at -1.
            if (path.length >= 5 && !TextUtils.isEmpty((catalogId = path[4]))
                    && !"product".equals(path[4])) {
                position = Integer.valueOf(catalogId);
            }
            ids = new Pair<>(parsedId, position);
        }
        return ids;
    }
}
