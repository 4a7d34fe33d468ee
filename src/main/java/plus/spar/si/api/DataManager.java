/*
 * Acts as the application-wide gateway to the shop backend, combining a cached HTTP API client,
 * the signed-in account and the request headers that every call carries. Most public methods build
 * one task object, give it this manager through setupTask and run it with a SparApiTaskRunner,
 * either through the cache or only from the cache; the matching invalidate methods drop the cached
 * result for an equal task. The account field is shared state that sign-in, user updates, token
 * updates and sign-out replace, and that header building, URL building and cache grouping read.
 * Two sign-in paths exist side by side, the CDC session and a legacy OAuth2 token, and
 * exchangeToken moves a user from the second to the first. onApplicationCreate must run before
 * getInstance returns anything but null.
 */
package plus.spar.si.api;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cdc.CdcCallback;
import cdc.CdcManager;

import app.core.DeviceUtils;
import app.core.JwtUtils;
import app.core.CrashReporter;
import app.core.LocaleUtils;
import app.core.ReceiptFileManager;

import app.analytics2.AnalyticsDispatcher;

import hu.spar.mobile.R;

import io.jsonwebtoken.security.Keys;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.AppLogger;
import plus.spar.si.HceHelper;
import plus.spar.si.SparApplication;
import plus.spar.si.api.analytics.AnalyticsRequest;
import plus.spar.si.api.analytics.AnalyticsResponse;
import plus.spar.si.api.analytics.PostAnalyticsEventsTask;
import plus.spar.si.api.auth.DeleteUserTask;
import plus.spar.si.api.auth.GetSuperShopSuperCouponTask;
import plus.spar.si.api.auth.GetUserCardTask;
import plus.spar.si.api.auth.PostConnectSuperShopCardRequest;
import plus.spar.si.api.auth.PostConnectSuperShopCardTask;
import plus.spar.si.api.auth.PostPushStateRequest;
import plus.spar.si.api.auth.PostPushStateTask;
import plus.spar.si.api.auth.PrizeGameTask;
import plus.spar.si.api.auth.RegisterPushRequest;
import plus.spar.si.api.auth.RegisterPushTask;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.auth.TokenExchangeResponse;
import plus.spar.si.api.auth.TokenExchangeTask;
import plus.spar.si.api.auth.UserCardResponse;
import plus.spar.si.api.auth.oauth2.OAuth2Response;
import plus.spar.si.api.auth.oauth2.RefreshAccessTokenTask;
import plus.spar.si.api.auth.oauth2.RevokeAccessTokenTask;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CatalogShopsRequestData;
import plus.spar.si.api.catalog.CatalogShopsResponse;
import plus.spar.si.api.catalog.CatalogsList;
import plus.spar.si.api.catalog.GetCatalogShopsAvailabilityTask;
import plus.spar.si.api.catalog.GetCatalogTask;
import plus.spar.si.api.catalog.GetCatalogsListTask;
import plus.spar.si.api.catalog.GetTailorMadeDetailsTask;
import plus.spar.si.api.catalog.GetTailorMadeTask;
import plus.spar.si.api.catalog.MyFavouritesSelectionTask;
import plus.spar.si.api.catalog.TailorMadeResponse;
import plus.spar.si.api.catalog.TailorMadeStatisticTask;
import plus.spar.si.api.contacts.Contact;
import plus.spar.si.api.contacts.ContactsResponse;
import plus.spar.si.api.contacts.FindFriendsRequest;
import plus.spar.si.api.contacts.FindFriendsTask;
import plus.spar.si.api.contract.GTContractAcceptanceTask;
import plus.spar.si.api.contract.GeneralTermsContractResponse;
import plus.spar.si.api.contract.GeneralTermsContractTask;
import plus.spar.si.api.event.MyFavouritesSelectionDoneEvent;
import plus.spar.si.api.event.PrizeGameParticipateEvent;
import plus.spar.si.api.event.RefreshShopListOnLoginEvent;
import plus.spar.si.api.event.ShowCardAfterLoginEvent;
import plus.spar.si.api.event.SignInEvent;
import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.api.event.UserUpdatedEvent;
import plus.spar.si.api.event.UserUpdatedEvent.UpdatedFrom;
import plus.spar.si.api.faq.FaqResponse;
import plus.spar.si.api.faq.GetFaqTask;
import plus.spar.si.api.feedback.FeedbackItem;
import plus.spar.si.api.feedback.FeedbackResponse;
import plus.spar.si.api.feedback.GetFeedbackTask;
import plus.spar.si.api.feedback.PostFeedbackTask;
import plus.spar.si.api.landing.AktualnoResponse;
import plus.spar.si.api.landing.GetAktualnoTask;
import plus.spar.si.api.landing.SuperShopSuperCoupon;
import plus.spar.si.api.location.GetShopsTask;
import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.api.myspar.ActivateCouponTask;
import plus.spar.si.api.myspar.CompanyDetailsResponse;
import plus.spar.si.api.myspar.CompanyDetailsTask;
import plus.spar.si.api.myspar.DeactivateCouponTask;
import plus.spar.si.api.myspar.GTCResponse;
import plus.spar.si.api.myspar.GTCTask;
import plus.spar.si.api.myspar.GetMySparInboxTask;
import plus.spar.si.api.myspar.MySparInboxResponse;
import plus.spar.si.api.myspar.RemoveSuperShopCardTask;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.api.myspar.giftcard.AddGiftCardsTask;
import plus.spar.si.api.myspar.giftcard.DeleteGiftCardTask;
import plus.spar.si.api.myspar.giftcard.GetGiftCardNfcTask;
import plus.spar.si.api.myspar.giftcard.GiftCard;
import plus.spar.si.api.myspar.giftcard.GiftCardNfcResponse;
import plus.spar.si.api.myspar.giftcard.GiftCardResponse;
import plus.spar.si.api.myspar.giftcard.PostGiftCardsInfoTask;
import plus.spar.si.api.promo.ExposedContentResponse;
import plus.spar.si.api.promo.ExposedContentTask;
import plus.spar.si.api.push.GetSuperShopTransactionsTask;
import plus.spar.si.api.push.SuperShopTransactionsResponse;
import plus.spar.si.api.receipt.FavouriteReceiptTask;
import plus.spar.si.api.receipt.GetReceiptDetailsTask;
import plus.spar.si.api.receipt.GetReceiptsTask;
import plus.spar.si.api.receipt.ReceiptsListResponse;
import plus.spar.si.api.receipt.RemoveReceiptTask;
import plus.spar.si.api.receipt.UnFavouriteReceiptTask;
import plus.spar.si.api.search.GeneralSearchTask;
import plus.spar.si.api.search.SearchArticleByTask;
import plus.spar.si.api.search.SearchResponse;
import plus.spar.si.api.search.SearchTask;
import plus.spar.si.api.share.AcceptShareRequest;
import plus.spar.si.api.share.AcceptShareTask;
import plus.spar.si.api.share.ShareRequest;
import plus.spar.si.api.share.ShareTask;
import plus.spar.si.api.share.UnShareTask;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;
import plus.spar.si.api.shoppinglist.SyncShoppingListResponse;
import plus.spar.si.api.shoppinglist.SyncShoppingListTask;
import plus.spar.si.api.supershop.LoginSSResponse;
import plus.spar.si.api.supershop.SuperShopAccountException;
import plus.spar.si.auth.SparAccount;
import plus.spar.si.auth.SparAccountException;
import plus.spar.si.auth.SparAccountHelper;
import plus.spar.si.auth.cdc.CdcCallbackType;
import plus.spar.si.ui.utils.FilterUtils;

import si.garratia.inuit.android.serverapi.Api;
import si.garratia.inuit.android.serverapi.ApiBuilder;
import si.garratia.inuit.android.serverapi.ApiNoTaskResultDataHandler;
import si.garratia.inuit.android.serverapi.ApiRequestErrorHandler;
import si.garratia.inuit.android.serverapi.HttpConnectionParams;
import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.Task;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;
import si.garratia.inuit.android.serverapi.impl.DefaultDiskCache;
import si.garratia.inuit.android.serverapi.impl.DefaultMemoryCache;

public class DataManager implements DataManagerInterface {
    /**
     * Ten seconds expressed in milliseconds (10000); no code in this class reads it.
     */
    public static final long MAX_CACHE_SPAM_PREVENTION_TIME = TimeUnit.SECONDS.toMillis(10);
    /**
     * Sent as the SP-Api-Version header on every request built by enrichRequestHeader.
     */
    private static final String API_VERSION = "14";
    private static final String DEVICE_TYPE = "android";
    /**
     * Cache group used while no account is loaded, so anonymous cached data is kept apart from
     * each user's data.
     */
    private static final String USER_CACHE_GROUP_GUEST = "guest";
    /**
     * Set only by onApplicationCreate; until then getInstance returns null.
     */
    private static DataManager instance;
    /**
     * Offset in milliseconds from device clock to server clock, written by
     * parseServerTimeFromHeaders and added by getCurrentServerTimeMillis; it is static, so every
     * instance and caller shares it.
     */
    private static long serverTimeDiff;
    private final String serviceUrl;
    private final String deviceId;
    private final String deviceOS;
    private final String deviceModel;
    private final String appVersion;
    private final String exchangeUrl;
    private final ApiDataParser dataParser;
    private final Api api;
    /**
     * URLs that still take the legacy OAuth2 Authorization header instead of the JWT one; filled
     * once in the constructor and matched in signRequestHeader.
     */
    private final List<String> oldUrls = new ArrayList<>();
    /**
     * Set by refreshToken to block a second concurrent refresh; no code in this class sets it back
     * to false.
     */
    public boolean tokenRefreshInProgress = false;
    private final Point deviceScreenSize;
    private SparAccount account;
    /**
     * True while a CDC account fetch started by cdcGetUser is pending; reset once all waiting
     * listeners have been told the outcome.
     */
    private boolean getCdcUserInProgress = false;
    /**
     * Listeners waiting on the single pending CDC account fetch; several cdcGetUser calls share
     * one fetch and each gets the same result.
     */
    private final List<TaskListener<SparUser>> getCdcUserListeners = new ArrayList<>();

    /**
     * Collects device facts once, builds the API client with its caches and loads the stored
     * account; serviceUrl must be assigned before createOAuth2Url is called further down.
     */
    private DataManager(Context context) {
        serviceUrl = context.getString(R.string.service_url);

        deviceId = DeviceUtils.getDeviceId();
        // With a release of 14 and an incremental build of 1234 this gives "Version 14 (Build
        // 1234)".
        deviceOS = String.format("Version %s (Build %s)", Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL);
        deviceModel = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
        deviceScreenSize = DeviceUtils.getScreenSize();
        appVersion = DeviceUtils.getAppVersionName();

        exchangeUrl = context.getString(R.string.exchange_url);

        // Both timeouts are 20000 ms, so a stalled connect or read gives up after twenty seconds.
        HttpConnectionParams connectionParams = new HttpConnectionParams();
        connectionParams.setConnectTimeoutMs(20_000);
        connectionParams.setReadTimeoutMs(20_000);

        dataParser = new ApiDataParser();
        // Disk cache holds 20 MiB (20971520 bytes), memory cache 2 MiB, and entries are fresh for
        // 300000 ms (five minutes) unless a task sets its own limit. The same dataParser serves
        // both successful results and error handling.
        api = new ApiBuilder(context)
                .setDiskCache(new DefaultDiskCache(context.getCacheDir(), 20 * 1024 * 1024))
                .setMemoryCache(new DefaultMemoryCache(2 * 1024 * 1024))
                .setDefaultMaxCacheTimeMs(5 * 60 * 1000)
                .setHttpConnectionParams(connectionParams)
                .setDataParser(dataParser)
                .setNoTaskResultDataHandler(new ApiNoTaskResultDataHandler())
                .setRequestErrorHandler(new ApiRequestErrorHandler(dataParser))
                .build();

        // Loads the account whose CRM id is stored in settings, falling back to the first account
        // on the device.
        account = loadUserAccount(context, SettingsManager.getAccountId());
        // The token exchange endpoint and the two OAuth2 endpoints are the only URLs signed with
        // the OAuth2 token.
        oldUrls.add(exchangeUrl);
        oldUrls.add(createOAuth2Url("oauth2/token"));
        oldUrls.add(createOAuth2Url("oauth2/token/revoke"));
    }

    /**
     * Runs the task through the cache and reports any cached copy to staleListener before fresh
     * data arrives; the task is prepared by setupTask first.
     */
    private <T> TaskRunner<T> execute(Task<T> task, TaskListener<T> taskListener, TaskStaleDataListener<T> staleListener) {
        SparApiTaskRunner<T> taskRunner = new SparApiTaskRunner<T>(setupTask(task), taskListener, staleListener, true);
        taskRunner.execute();
        return taskRunner;
    }

    /**
     * Serves the task only from cache, with no stale listener, and returns the runner so the
     * caller can manage it.
     */
    private <T> TaskRunner<T> executeCacheOnly(Task<T> task, TaskListener<T> listener) {
        SparApiTaskRunner<T> taskRunner = new SparApiTaskRunner<T>(setupTask(task), listener, null, true);
        taskRunner.executeCacheOnly();
        return taskRunner;
    }

    /**
     * Builds a signed JWT whose payload is the serialized signed-in user (null if nobody is signed
     * in) and the device id; the HMAC key comes from JwtKey, and jjwt rejects keys shorter than
     * 256 bits with an exception.
     */
    private String generateJwtToken() {
        return io.jsonwebtoken.Jwts.builder()
                .header()
                .add("typ", "JWT")
                .and()
                .content(api.getDataParser().toString(new JwtPayload(getSignedInUser(), deviceId)))
                .signWith(Keys.hmacShaKeyFor(JwtKey.get()))
                .compact();
    }

    /**
     * Device time corrected by the stored offset; with an offset of 8000 a device reading of
     * 1000000 gives 1008000.
     */
    public static Long getCurrentServerTimeMillis() {
        return System.currentTimeMillis() + serverTimeDiff;
    }

    /**
     * Returns null if onApplicationCreate has not run yet.
     */
    public static DataManager getInstance() {
        return instance;
    }

    /**
     * Prepares the task the same way setupTask does before asking the API to drop its cached
     * result, so it matches the task that would be executed.
     */
    private <T> void invalidateCache(Task<T> task) {
        if (task instanceof SparApiTask) {
            ((SparApiTask) task).setDataManager(this);
        }
        api.invalidateCache(task);
    }

    /**
     * Picks an account by CRM id, or the first account when the id is null or not found, and keeps
     * settings in step with what was picked.
     */
    private SparAccount loadUserAccount(Context context, String id) {
        SparAccount account = null;
        if (id != null) {
            account = SparAccountHelper.findAccountByCrmId(context, id);
        }
        if (account == null) {
            account = SparAccountHelper.getFirstAccount(context);
        }

        // Settings are rewritten only when the picked account's CRM id differs from the requested
        // one; for example a stored id of null with a first account of id A stores A and clears
        // the activation flag.
        if (account != null && account.getCrmId() != null && !account.getCrmId().equals(id)) {
            AppLogger.logInfo("DataManager - loaded account: " + account);
            SettingsManager.setAccountId(account.getCrmId());
            SettingsManager.setUserActivationNeeded(false);
        }
        return account;
    }

    /**
     * Must be called once at application start; it replaces any earlier instance.
     */
    public static void onApplicationCreate(Context context) {
        instance = new DataManager(context);
    }

    /**
     * Reads the HTTP Date header, returns it as a Date and updates the shared clock offset as a
     * side effect; null headers or a missing Date header return null and leave the offset as it
     * was.
     */
    public static Date parseServerTimeFromHeaders(Map<String, List<String>> headers) {
        Date serverTime = null;

        if (headers != null) {
            // Map lookups are case-sensitive, so only a key spelled exactly "Date" is found.
            List<String> dateList = headers.get("Date");
            if (dateList != null && !dateList.isEmpty()) {
                try {
                    // When the header appears several times, the last value is used.
                    serverTime = DeviceUtils.parseHttpDate(dateList.get(dateList.size() - 1));

                    long diff = serverTime.getTime() - System.currentTimeMillis();
                    // Offsets of five seconds or less count as zero: a server 3000 ms ahead gives
                    // 0, one 8000 ms ahead gives 8000, and one 6000 ms behind gives -6000.
                    serverTimeDiff = Math.abs(diff) > 5 * 1000 ? diff : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A Date value that cannot be parsed resets the offset to zero.
                    serverTimeDiff = 0;
                }
            }
        }

        return serverTime;
    }

    /**
     * Sends the same failure to every waiting cdcGetUser listener, newest first, then empties the
     * list and clears the in-progress flag so the next call starts a new fetch.
     */
    private void reportToCdcUserListeners(final Throwable error) {
        for (int i = getCdcUserListeners.size() - 1; i >= 0; i--) {
            // Stops if a callback has shrunk the list below the current index.
            if (i >= getCdcUserListeners.size()) {
                return;
            }
            getCdcUserListeners.get(i).onFailed(error);
        }
        getCdcUserListeners.clear();
        getCdcUserInProgress = false;
    }

    /**
     * Revokes the legacy OAuth2 access token of the current account, if it has one, with no
     * listener and no caching; it reads account, so callers must run it before replacing or
     * clearing the account.
     */
    private void revokeOldAccessToken() {
        if (isOldUserSignedIn()) {
            execute(new RevokeAccessTokenTask(account.getOAuth2Response().getAccessToken()), null, false);
        }
    }

    /**
     * Accepts or declines shares of the given shopping lists in one request, without caching.
     */
    public TaskRunner<Void> acceptShareShoppingList(List<String> shopListId, boolean accept, TaskListener<Void> listener) {
        return execute(new AcceptShareTask(new AcceptShareRequest(shopListId), accept), listener, false);
    }

    public TaskRunner<Void> activateCoupon(String id, TaskListener<Void> listener) {
        return execute(new ActivateCouponTask(id), listener, false);
    }

    public TaskRunner<GiftCardResponse> addGiftCards(List<GiftCard> giftCards, TaskListener<GiftCardResponse> listener) {
        return execute(new AddGiftCardsTask(new GiftCardResponse(giftCards)), listener, false);
    }

    /**
     * Returns the current user at once to staleDataListener, then refreshes it from CDC and the
     * card endpoint; calls made while a fetch is pending only add their listener and wait for that
     * fetch.
     */
    public void cdcGetUser(TaskListener<SparUser> listener, TaskStaleDataListener<SparUser> staleDataListener) {
        // The stale value comes straight from the stored account and may be null.
        if (staleDataListener != null) {
            staleDataListener.onStaleData(getInstance().getSignedInUser());
        }
        getCdcUserListeners.add(listener);
        // Only the first caller starts the CDC request; the flag is cleared by the success path or
        // reportToCdcUserListeners.
        if (!getCdcUserInProgress) {
            getCdcUserInProgress = true;
            CdcCallback accountCallback = new CdcCallback() {
                @Override
                public void onAccountSuccess(@NonNull SparUser user, @Nullable CdcCallbackType callbackType) {
                    // Only the GETACCOUNT callback type leads to the card fetch.
                    switch (callbackType) {
                        case GETACCOUNT:
                            // After CDC confirms the account, the SuperShop card is fetched;
                            // getCard's own handler updates the stored user before this listener
                            // runs.
                            getCard(new TaskListener<UserCardResponse>() {
                                @Override
                                public void onFailed(Throwable error) {
                                    reportToCdcUserListeners(error);
                                }

                                @Override
                                public void onSuccess(Result<UserCardResponse> result) {
                                    final UserCardResponse cardResponse = result.getData();
                                    // A missing user or card payload is reported to all waiting
                                    // listeners as a generic failure.
                                    if (user == null || cardResponse == null) {
                                        reportToCdcUserListeners(new Throwable());
                                        return;
                                    }

                                    // The card and employee balance are copied onto the user held
                                    // in the stored account, not onto the user passed by CDC.
                                    final SparUser newUser = account.getUser();
                                    newUser.setSuperShopCard(result.getData());
                                    newUser.setEmployeeSaldo(result.getData().getEmployeeSaldo());

                                    DataManager.this.onUserUpdated(newUser, UpdatedFrom.GET_USER_DETAILS);

                                    // report to listeners
                                    for (int i = getCdcUserListeners.size() - 1; i >= 0; i--) {
                                        // Stops if a callback has shrunk the list below the
                                        // current index.
                                        if (i >= getCdcUserListeners.size()) {
                                            return;
                                        }
                                        // Each listener gets its own Result with the same user, a
                                        // zero status and the current device time.
                                        getCdcUserListeners.get(i).onSuccess(new Result<>(newUser, 0, System.currentTimeMillis(), null));
                                    }
                                    // Emptying the list and clearing the flag lets a later
                                    // cdcGetUser start a fresh fetch.
                                    getCdcUserListeners.clear();
                                    getCdcUserInProgress = false;
                                }
                            });
                            break;
                    }
                }

                @Override
                public void onJwtSuccess(@NonNull String jwt) {
                }

                @Override
                public void onWaitForEmailVerification() {

                }

                // Cancel, hide and error outcomes all end the pending fetch as a failure for every
                // waiting listener.
                @Override
                public void onGigyaCanceled() {
                    reportToCdcUserListeners(new Throwable());
                }

                @Override
                public void onGigyaError(@NonNull Exception gigyaError, @Nullable CdcCallbackType type) {
                    reportToCdcUserListeners(gigyaError);
                }

                @Override
                public void onGigyaHidden() {
                    reportToCdcUserListeners(new Throwable());
                }
            };
            // Starts the CDC account fetch whose outcome arrives through accountCallback.
            CdcManager cm = CdcManager.instance;
            cm.fetchAccountInfo(accountCallback, null, true);
        }
    }

    /**
     * Re-reads the stored account, for example when the app returns to the foreground, and posts
     * the matching event or signs out.
     */
    public void checkUserAccount(Context context) {
        // Sign-in state is taken before account is replaced, so the event chosen reflects the
        // state before reloading.
        boolean isSignedIn = isUserSignedIn();
        SparAccount userAccount = loadUserAccount(context, SettingsManager.getAccountId());
        if (userAccount != null) {
            // A found account replaces the current one whether or not it is a different account.
            account = userAccount;

            // An already signed-in user gets an update event; otherwise finding an account counts
            // as a fresh sign-in.
            if (isSignedIn) {
                EventBus.getDefault().post(new UserUpdatedEvent(UpdatedFrom.BACK_TO_FORGROUND));
            } else {
                EventBus.getDefault().post(new SignInEvent());
            }
        } else if (isSignedIn) {
            // No stored account while signed in means the account was removed outside the app, so
            // local state is cleared.
            signOutUser();
        }
    }

    /**
     * Signed-in CDC users get the protected path: endpoint "shops" becomes serviceUrl +
     * "Protected/shops", while legacy OAuth2 users and guests get serviceUrl + "shops".
     */
    @Override
    public String createEndpointUrl(String endpoint) {
        return serviceUrl + (isUserSignedIn() ? "Protected/" : "") + endpoint;
    }

    /**
     * Builds the URL without the protected prefix, whatever the sign-in state.
     */
    public String createNonProtectedEndpointUrl(String endpoint) {
        return serviceUrl + endpoint;
    }

    /**
     * Create full URL for a OAuth2 endpoint, used for w/o JWT request calls
     *
     * @param endpoint endpoint
     * @return full url
     */
    @Override
    public String createOAuth2Url(String endpoint) {
        return serviceUrl + endpoint;
    }

    /**
     * Deactivates a coupon by id, without caching.
     */
    public TaskRunner<Void> deactivateCoupon(String id, TaskListener<Void> listener) {
        return execute(new DeactivateCouponTask(id), listener, false);
    }

    /**
     * Deletes the signed-in user's account on the server, without caching.
     */
    public TaskRunner<Void> deleteAccount(TaskListener<Void> listener) {
        return execute(new DeleteUserTask(), listener, false);
    }

    /**
     * Deletes one gift card by its number, without caching.
     */
    public TaskRunner<Void> deleteGiftCard(String number, TaskListener<Void> listener) {
        return execute(new DeleteGiftCardTask(number), listener, false);
    }

    /**
     * Erase old user access token data (from old oauth2) if there is an old user oauth2 account.
     */
    public void deleteOldUserData() {
        //handle old OAUTH2 access token
        if (account != null) {
            // The account returned by the helper replaces the stored one, so later checks see the
            // logged-out state.
            account = SparAccountHelper.logoutAccount(SparApplication.getInstance(), account.getCrmId());
        }
    }

    @Override
    public void enrichRequestHeader(HttpURLConnection connection) {
        // Defaults to the authorization headers, not anonymized.
        enrichRequestHeader(connection, true, false);
    }

    /**
     * Moves a user onto a CDC session and then fetches the card, reporting the card result or a
     * failure to listener, which may be null. With a CDC session and no stored JWT it first
     * requests one; with a JWT it fetches the account; without a session it swaps a legacy OAuth2
     * token for a CDC session and runs again.
     */
    public void exchangeToken(final TaskListener<UserCardResponse> listener) {
        CdcCallback jwtCallback = new CdcCallback() {
            @Override
            public void onAccountSuccess(@NonNull SparUser user, @Nullable CdcCallbackType callbackType) {
                // Revoking runs before onUserSignIn because it reads the legacy token from the
                // current account, which onUserSignIn replaces.
                revokeOldAccessToken();

                // update signed-in user and get card
                DataManager.this.onUserSignIn(user, true, false);
                getCard(new TaskListener<UserCardResponse>() {
                    @Override
                    public void onFailed(Throwable error) {
                        if (listener != null) {
                            listener.onFailed(error);
                        }
                    }

                    @Override
                    public void onSuccess(Result<UserCardResponse> result) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
            }

            // These callbacks do not call the listener.
            @Override
            public void onWaitForEmailVerification() {

            }

            @Override
            public void onGigyaCanceled() {

            }

            @Override
            public void onGigyaHidden() {

            }

            // Once a JWT arrives the whole method runs again, so the session branch is checked
            // with the new token in place.
            @Override
            public void onJwtSuccess(@NonNull String jwt) {
                exchangeToken(listener);
            }

            // CDC errors go to the listener unwrapped, unlike legacy exchange failures.
            @Override
            public void onGigyaError(@NonNull Exception gigyaError, @Nullable CdcCallbackType type) {
                if (listener != null) {
                    listener.onFailed(gigyaError);
                }
            }
        };
        CdcManager cdc = CdcManager.instance;
        // The session branch takes priority; the legacy exchange is tried only without a CDC
        // session.
        if (cdc.hasSession()) {
            // An empty or null stored JWT sends the flow through requestJwt, whose onJwtSuccess
            // re-enters this method.
            if (TextUtils.isEmpty(DataManager.getInstance().getJwt())) {
                cdc.requestJwt(jwtCallback, false, false);
            } else {
                // With a JWT present, the account fetch leads to onAccountSuccess, which signs the
                // user in and fetches the card.
                cdc.fetchAccountInfo(jwtCallback, null, true);
            }
        } else {
            //old spar exchange
            if (isOldUserSignedIn()) {
                // Legacy path: the OAuth2 token is traded for CDC session data, without caching.
                execute(new TokenExchangeTask(), new TaskListener<TokenExchangeResponse>() {
                    @Override
                    public void onFailed(Throwable error) {
                        if (listener != null) {
                            listener.onFailed(new TokenExchangeError(error));
                        }
                    }

                    @Override
                    public void onSuccess(Result<TokenExchangeResponse> result) {
                        // The exchange counts as failed unless the session secret, session token
                        // and expiry are all present; any gap becomes a TokenExchangeError.
                        if (result == null || result.getData() == null ||
                                TextUtils.isEmpty(result.getData().getSessionSecret()) || TextUtils.isEmpty(result.getData().getSessionToken())
                                || result.getData().getExpires_in() == null) {
                            if (listener != null) {
                                listener.onFailed(new TokenExchangeError(new Throwable()));
                            }
                            return;
                        }
                        // The session data is handed to CDC before retrying, so the retry checks
                        // hasSession against it.
                        CdcManager.instance.storeTokenExchangeSession(result.getData());
                        exchangeToken(listener);
                    }
                }, false);
            } else {
                // Neither a CDC session nor a legacy token means there is nothing to exchange.
                if (listener != null) {
                    listener.onFailed(new TokenExchangeError(new Throwable()));
                }
            }
        }
    }

    /**
     * Marks a receipt as favourite, without caching.
     */
    public TaskRunner<Void> favouriteReceipt(String receiptId, TaskListener<Void> listener) {
        return execute(new FavouriteReceiptTask(receiptId), listener, false);
    }

    /**
     * Wraps one phone number as a contact with id "0" and runs the same request as findFriends.
     */
    public TaskRunner<ContactsResponse> findFriend(String phone, TaskListener<ContactsResponse> listener) {
        List<Contact> contacts = Collections.singletonList(new Contact("0", phone));
        return execute(new FindFriendsTask(new FindFriendsRequest(contacts)), listener, false);
    }

    public TaskRunner<ContactsResponse> findFriends(List<Contact> contacts, TaskListener<ContactsResponse> listener) {
        return execute(new FindFriendsTask(new FindFriendsRequest(contacts)), listener, false);
    }

    /**
     * Any app language containing "hu" is sent as "hu"; every other value, including null, becomes
     * "en".
     */
    public String fixLanguageForBackend() {
        String language = LocaleUtils.getAppLanguage(SparApplication.getInstance());

        if (language != null && language.contains("hu")) {
            return "hu";
        } else {
            return "en";
        }
    }

    public TaskRunner<SearchResponse> generalSearch(String query, TaskListener<SearchResponse> listener, TaskStaleDataListener<SearchResponse> staleDataListener) {
        return execute(new GeneralSearchTask(query), listener, staleDataListener);
    }

    /**
     * Signs the serialized analytics request with the analytics key; if serialization throws, the
     * failure is logged and reported and a token with empty content is still returned.
     */
    public String generateAnalyticsJwtToken(AnalyticsRequest request) {
        String content = "";
        try {
            content = api.getDataParser().toString(new JwtAnalyticsPayload(request));
        } catch (Exception e) {
            AppLogger.logErrorWithException("Failed to generate analytics jwt token!!!", e);
            CrashReporter.INSTANCE.recordException(e);
        }

        // jjwt picks the HMAC algorithm from the key length and rejects keys shorter than 256
        // bits.
        return io.jsonwebtoken.Jwts.builder()
                .header()
                .add("typ", "JWT")
                .and()
                .content(content)
                .signWith(Keys.hmacShaKeyFor(JwtAnalyticsKey.get()))
                .compact();
    }

    public SparAccount getAccount() {
        return account;
    }

    public TaskRunner<AktualnoResponse> getAktualno(TaskListener<AktualnoResponse> listener, TaskStaleDataListener<AktualnoResponse> staleDataListener) {
        return execute(new GetAktualnoTask(), listener, staleDataListener);
    }

    @Override
    public Api getApi() {
        return api;
    }

    /**
     * Fetches the SuperShop card without caching; on success the stored user's card and employee
     * balance are updated and a CARD_UPDATED event goes out before listener, which may be null, is
     * called.
     */
    public TaskRunner<UserCardResponse> getCard(final TaskListener<UserCardResponse> listener) {
        return execute(new GetUserCardTask(), new TaskListener<UserCardResponse>() {
            @Override
            public void onFailed(Throwable error) {
                if (listener != null) {
                    listener.onFailed(error);
                }
            }

            @Override
            public void onSuccess(Result<UserCardResponse> result) {
                // Without an account the result is still passed on, but no user is updated.
                if (account != null) {
                    final SparUser newUser = account.getUser();

                    // A null payload clears both the card and the employee balance instead of
                    // keeping old values.
                    final boolean hasSupershopInfo = result.getData() != null;
                    newUser.setSuperShopCard(hasSupershopInfo ? result.getData() : null);
                    newUser.setEmployeeSaldo(hasSupershopInfo ? result.getData().getEmployeeSaldo() : null);

                    // Goes through onUserUpdated, which may also start a SuperShop logout when the
                    // user no longer has a card.
                    DataManager.this.onUserUpdated(newUser, UpdatedFrom.CARD_UPDATED);
                }

                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        }, false);
    }

    public TaskRunner<CatalogResponse> getCatalog(int id, boolean loadInnerCatalogs, TaskListener<CatalogResponse> taskListener, TaskStaleDataListener<CatalogResponse> staleDataListener) {
        return execute(new GetCatalogTask(id, loadInnerCatalogs), taskListener, staleDataListener);
    }

    public TaskRunner<CatalogShopsResponse> getCatalogShopsAvailability(CatalogShopsRequestData catalogShopsRequestData, TaskListener<CatalogShopsResponse> taskListener,
                                                                        TaskStaleDataListener<CatalogShopsResponse> staleDataListener) {
        return execute(new GetCatalogShopsAvailabilityTask(catalogShopsRequestData), taskListener, staleDataListener);
    }

    public TaskRunner<CatalogsList> getCatalogsList(TaskListener<CatalogsList> taskListener, TaskStaleDataListener<CatalogsList> staleDataListener) {
        return execute(new GetCatalogsListTask(), taskListener, staleDataListener);
    }

    public TaskRunner<CompanyDetailsResponse> getCompanyDetails(TaskListener<CompanyDetailsResponse> taskListener, TaskStaleDataListener<CompanyDetailsResponse> staleDataListener) {
        return execute(new CompanyDetailsTask(), taskListener, staleDataListener);
    }

    public ApiDataParser getDataParser() {
        return dataParser;
    }

    public TaskRunner<ExposedContentResponse> getExposedContent(TaskListener<ExposedContentResponse> listener) {
        return execute(new ExposedContentTask(), listener, false);
    }

    public TaskRunner<FaqResponse> getFaq(TaskListener<FaqResponse> listener, TaskStaleDataListener<FaqResponse> staleDataListener) {
        return execute(new GetFaqTask(), listener, staleDataListener);
    }

    public TaskRunner<FeedbackResponse> getFeedback(TaskListener<FeedbackResponse> listener, TaskStaleDataListener<FeedbackResponse> staleDataListener) {
        return execute(new GetFeedbackTask(), listener, staleDataListener);
    }

    public TaskRunner<GTCResponse> getGTC(TaskListener<GTCResponse> taskListener, TaskStaleDataListener<GTCResponse> staleDataListener) {
        return execute(new GTCTask(), taskListener, staleDataListener);
    }

    public TaskRunner<GeneralTermsContractResponse> getGeneralTermsContract(boolean accepted, TaskListener<GeneralTermsContractResponse> taskListener) {
        return execute(new GeneralTermsContractTask(accepted), taskListener, false);
    }

    public TaskRunner<GiftCardNfcResponse> getGiftCardNfc(TaskListener<GiftCardNfcResponse> listener, TaskStaleDataListener<GiftCardNfcResponse> staleDataListener) {
        return execute(new GetGiftCardNfcTask(), listener, staleDataListener);
    }

    public TaskRunner<GiftCardNfcResponse> getGiftCardNfcCached(TaskListener<GiftCardNfcResponse> listener) {
        return executeCacheOnly(new GetGiftCardNfcTask(), listener);
    }

    /**
     * Synchronized on this manager so reading the stored JWT does not interleave with other
     * synchronized account changes in this class.
     */
    public synchronized String getJwt() {
        return SparAccountHelper.getJwt(SparApplication.getInstance(), account);
    }

    /**
     * The listener is wrapped by InboxManager before the task runs; lastTimestamp is passed to the
     * task, while the cache-only and invalidate variants use 0.
     */
    public TaskRunner<MySparInboxResponse> getMySparInbox(TaskListener<MySparInboxResponse> listener, TaskStaleDataListener<MySparInboxResponse> staleDataListener, boolean requiresServerConfigParser, long lastTimestamp) {
        return execute(
                new GetMySparInboxTask(lastTimestamp),
                InboxManager.INSTANCE.setProxyListener(listener, requiresServerConfigParser),
                staleDataListener
        );
    }

    /**
     * Uses the same 0 timestamp as invalidateMySparInbox.
     */
    public TaskRunner<MySparInboxResponse> getMySparInboxCacheOnly(TaskListener<MySparInboxResponse> listener) {
        return executeCacheOnly(new GetMySparInboxTask(0L), listener);
    }

    public TaskRunner<File> getReceiptDetails(String id, TaskListener<File> listener, TaskStaleDataListener<File> staleDataListener) {
        return execute(new GetReceiptDetailsTask(id), listener, staleDataListener);
    }

    public TaskRunner<ReceiptsListResponse> getReceipts(TaskListener<ReceiptsListResponse> listener, TaskStaleDataListener<ReceiptsListResponse> staleDataListener) {
        return execute(new GetReceiptsTask(), listener, staleDataListener);
    }

    public TaskRunner<ReceiptsListResponse> getReceiptsCached(TaskListener<ReceiptsListResponse> listener) {
        return executeCacheOnly(new GetReceiptsTask(), listener);
    }

    /**
     * Uses the cache but, unlike the overload below, passes no stale-data listener.
     */
    public TaskRunner<ShopsResponse> getShops(TaskListener<ShopsResponse> listener) {
        return execute(new GetShopsTask(), listener, true);
    }

    public TaskRunner<ShopsResponse> getShops(TaskListener<ShopsResponse> listener, TaskStaleDataListener<ShopsResponse> staleDataListener) {
        return execute(new GetShopsTask(), listener, staleDataListener);
    }

    public TaskRunner<ShopsResponse> getShopsCached(TaskListener<ShopsResponse> listener) {
        return executeCacheOnly(new GetShopsTask(), listener);
    }

    /**
     * Null when no account is loaded; the account may still lack a valid session.
     */
    public SparUser getSignedInUser() {
        return account != null ? account.getUser() : null;
    }

    public String getSignedInUserCrmId() {
        return account != null ? account.getCrmId() : null;
    }

    public TaskRunner<SuperShopSuperCoupon> getSuperShopSuperCoupon(TaskListener<SuperShopSuperCoupon> listener, TaskStaleDataListener<SuperShopSuperCoupon> staleDataListener) {
        return execute(new GetSuperShopSuperCouponTask(), listener, staleDataListener);
    }

    public TaskRunner<SuperShopTransactionsResponse> getSuperShopTransactions(TaskListener<SuperShopTransactionsResponse> listener) {
        return execute(new GetSuperShopTransactionsTask(), listener, true);
    }

    public TaskRunner<TailorMadeResponse> getTailorMadeCatalogs(TaskListener<TailorMadeResponse> taskListener, TaskStaleDataListener<TailorMadeResponse> staleDataListener) {
        return execute(new GetTailorMadeTask(), taskListener, staleDataListener);
    }

    public TaskRunner<TailorMadeResponse> getTailorMadeCatalogsDetails(TaskListener<TailorMadeResponse> taskListener, TaskStaleDataListener<TailorMadeResponse> staleDataListener) {
        return execute(new GetTailorMadeDetailsTask(), taskListener, staleDataListener);
    }

    /**
     * Cached data is grouped per CRM id, or under "guest" with no account, so users do not see
     * each other's cached results.
     */
    @Override
    public String getUserCacheGroup() {
        return account != null ? account.getCrmId() : USER_CACHE_GROUP_GUEST;
    }

    public void invalidateAktualno() {
        invalidateCache(new GetAktualnoTask());
    }

    /**
     * Clears the guest group and, if different, the current user's group; groups of other accounts
     * on the device are left alone.
     */
    public void invalidateAllUsersCacheGroups() {
        api.invalidateCache(USER_CACHE_GROUP_GUEST);

        String currentGroup = getUserCacheGroup();
        if (!USER_CACHE_GROUP_GUEST.equals(currentGroup)) {
            api.invalidateCache(currentGroup);
        }
    }

    public void invalidateCard() {
        invalidateCache(new GetUserCardTask());
    }

    public void invalidateCatalog(int id, boolean loadInnerCatalogs) {
        invalidateCache(new GetCatalogTask(id, loadInnerCatalogs));
    }

    public void invalidateCatalogShopsAvailability(CatalogShopsRequestData catalogShopsRequestData) {
        invalidateCache(new GetCatalogShopsAvailabilityTask(catalogShopsRequestData));
    }

    public void invalidateCatalogsList() {
        invalidateCache(new GetCatalogsListTask());
    }

    public void invalidateCompanyDetails() {
        invalidateCache(new CompanyDetailsTask());
    }

    /**
     * Resets stored exposed-content state rather than the API cache: the last timestamp becomes -1
     * and the counters an empty map.
     */
    public void invalidateExposedContent() {
        SettingsManager.setExposedContentLastTimestamp(-1);
        SettingsManager.setExposedContentCounters(new HashMap<>());
    }

    public void invalidateFaq() {
        invalidateCache(new GetFaqTask());
    }

    public void invalidateGTC() {
        invalidateCache(new GTCTask());
    }

    public void invalidateGeneralSearch(String query) {
        invalidateCache(new GeneralSearchTask(query));
    }

    /**
     * Uses the accepted variant of the task, so only that cache entry is dropped.
     */
    public void invalidateGeneralTermsContract() {
        invalidateCache(new GeneralTermsContractTask(true));
    }

    public void invalidateGetFeedback() {
        invalidateCache(new GetFeedbackTask());
    }

    public void invalidateGetSuperShopTransactions() {
        invalidateCache(new GetSuperShopTransactionsTask());
    }

    public void invalidateGiftCardNfc() {
        invalidateCache(new GetGiftCardNfcTask());
    }

    /**
     * Timestamp 0 matches the task used by getMySparInboxCacheOnly.
     */
    public void invalidateMySparInbox() {
        invalidateCache(new GetMySparInboxTask(0));
    }

    public void invalidateReceipts() {
        invalidateCache(new GetReceiptsTask());
    }

    public void invalidateSearch(String query) {
        invalidateCache(new SearchTask(query));
    }

    public void invalidateSearchArticleBy(String id, boolean isPrefixed) {
        invalidateCache(new SearchArticleByTask(id, isPrefixed));
    }

    public void invalidateShops() {
        invalidateCache(new GetShopsTask());
    }

    public void invalidateSuperShopSuperCoupon() {
        invalidateCache(new GetSuperShopSuperCouponTask());
    }

    public void invalidateTailorMade() {
        invalidateCache(new GetTailorMadeTask());
    }

    public void invalidateTailorMadeDetails() {
        invalidateCache(new GetTailorMadeDetailsTask());
    }

    /**
     * False when no account is loaded; true when an account has no OAuth2 data or that data has
     * expired.
     */
    public Boolean isAccessTokenExpired() {
        return account != null && (account.getOAuth2Response() == null || account.getOAuth2Response().hasExpired());
    }

    /**
     * A missing JWT counts as expired; otherwise the JWT is checked for being close to expiry, not
     * only past it.
     */
    public Boolean isJwtTokenExpired() {
        return getJwt() == null || (JwtUtils.INSTANCE.isTokenNearExpiry(getJwt(), dataParser, SparApplication.getInstance()));
    }

    /**
     * Legacy sign-in: an account with a user and a non-empty OAuth2 access token, whether or not a
     * CDC session exists.
     */
    public boolean isOldUserSignedIn() {
        return (account != null && account.getUser() != null &&
                account.getOAuth2Response() != null && !TextUtils.isEmpty(account.getOAuth2Response().getAccessToken()));
    }

    /**
     * CDC sign-in: an account whose user has a Gigya account and an active CDC session.
     */
    public boolean isUserSignedIn() {
        return account != null && account.getUser() != null && account.getUser().getGigyaAccount() != null && CdcManager.instance.hasSession();
    }

    /**
     * Both sign-in checks confirm account and its user are non-null, so the dereference that
     * follows runs only when they exist.
     */
    public boolean isUserWithSuperShopCard() {
        return (isUserSignedIn() || isOldUserSignedIn()) && account.getUser().isSuperShopCardConnected();
    }

    /**
     * Stores the SuperShop login data on the account and points the NFC card at its card info, or
     * at null when ssResponse is null. If the update throws, the exception is logged and the NFC
     * card is left as it was.
     */
    public synchronized void onSsDataUpdated(LoginSSResponse ssResponse) {
        try {
            account = SparAccountHelper.updateSsResponse(account, ssResponse);

            if (ssResponse != null) {
                HceHelper.setActiveNfcCard(ssResponse.getCardInfo());
            } else {
                HceHelper.setActiveNfcCard(null);
            }
        } catch (SuperShopAccountException e) {
            AppLogger.logDebugException("SuperShopAccountException", e);
        }
    }

    /**
     * Changes only the ssid inside an existing SuperShop response; with no account or no stored
     * response nothing happens.
     */
    public synchronized void onSsidUpdated(String ssid) {
        try {
            if (account != null) {
                LoginSSResponse ssResponse = getAccount().getSsResponse();
                // The stored response object is changed in place and then written back through the
                // helper.
                if (ssResponse != null) {
                    ssResponse.setSsid(ssid);
                    account = SparAccountHelper.updateSsResponse(account, ssResponse);
                }
            }
        } catch (SuperShopAccountException e) {
            AppLogger.logErrorWithException("onSsidUpdated", e);
            CrashReporter.INSTANCE.recordException(e);
        }
    }

    /**
     * A null OAuth2 response, or one the helper cannot store, signs the user out.
     */
    public void onUserAccessTokenUpdated(OAuth2Response oldResponse) {
        try {
            if (oldResponse == null) {
                signOutUser();
            } else {
                account = SparAccountHelper.updateOAuth2Response(account, oldResponse);
                // The fetch time is stored in corrected server time, not raw device time.
                SettingsManager.setAccessTokenFetchTimestamp(getCurrentServerTimeMillis());
            }
        } catch (SparAccountException e) {
            signOutUser();
        }
    }

    /**
     * Stores the new user, makes it the current account and notifies the app; sendInboxCommand is
     * handed to the account helper and showCard adds a sticky event asking to show the card.
     */
    public void onUserSignIn(@NonNull SparUser newUser, boolean sendInboxCommand, boolean showCard) {
        // The helper adds or updates the device account, so signing the same user in again updates
        // it rather than adding a second one.
        account = SparAccountHelper.addOrUpdateAccount(SparApplication.getInstance(), newUser, sendInboxCommand);
        SettingsManager.setAccountId(account.getCrmId());
        SettingsManager.setFeedbackPushReadIds(new HashSet<>());
        // Read feedback push ids and exposed-content state are reset so the new user starts clean.
        invalidateExposedContent();

        // After sign in send out SignInEvent
        EventBus.getDefault().post(new SignInEvent());
        if (showCard) {
            // Sticky events stay with EventBus, so subscribers that register after sign-in still
            // receive them.
            EventBus.getDefault().postSticky(new ShowCardAfterLoginEvent());
        }
        EventBus.getDefault().postSticky(new RefreshShopListOnLoginEvent());
    }

    /**
     * Writes updatedUser into the account and posts a UserUpdatedEvent tagged with updatedFrom; if
     * the account cannot be updated, the error is reported and the user is signed out.
     */
    public void onUserUpdated(@NonNull SparUser updatedUser, UpdatedFrom updatedFrom) {
        try {
            account = SparAccountHelper.updateAccountUser(SparApplication.getInstance(), account, updatedUser);

            // A user who is signed out or has no connected SuperShop card triggers a SuperShop
            // logout.
            if (!isUserWithSuperShopCard()) {
                SuperShopDataManager.getInstance().startLogout(null);
            }

            // User updated
            EventBus.getDefault().post(new UserUpdatedEvent(updatedFrom));
        } catch (SparAccountException e) {
            AppLogger.logDebugException("SparAccountException", e);
            CrashReporter.INSTANCE.recordException(e);
            signOutUser();
        }
    }

    /**
     * Joins a prize game; listener must be non-null because both paths call it directly.
     */
    public TaskRunner<Void> participatePrizeGame(int prizeGameId, final TaskListener<Void> listener) {
        return execute(
                new PrizeGameTask(prizeGameId),
                new TaskListener<Void>() {
                    @Override
                    public void onFailed(Throwable error) {
                        listener.onFailed(error);
                    }

                    @Override
                    public void onSuccess(Result<Void> result) {
                        // The Aktualno cache is dropped and the event posted before the caller
                        // hears of success, so screens reload fresh data.
                        DataManager.this.invalidateAktualno();
                        EventBus.getDefault().post(new PrizeGameParticipateEvent());
                        listener.onSuccess(result);
                    }
                },
                false
        );
    }

    public TaskRunner<AnalyticsResponse> postAnalyticsEvents(AnalyticsRequest events, TaskListener<AnalyticsResponse> listener) {
        return execute(new PostAnalyticsEventsTask(events), listener, false);
    }

    public TaskRunner<UserCardResponse> postConnectSuperShopCard(String id, Date date, TaskListener<UserCardResponse> listener) {
        return execute(
                new PostConnectSuperShopCardTask(new PostConnectSuperShopCardRequest(id, date)),
                new UpdateUserTaskListener(this, listener, UpdatedFrom.CONNECT_SUPER_SHOP_CARD),
                false
        );
    }

    public TaskRunner<FeedbackResponse> postFeedback(FeedbackItem feedbackModel, TaskListener<FeedbackResponse> listener) {
        return execute(new PostFeedbackTask(feedbackModel), listener, true);
    }

    public TaskRunner<Void> postGTContractAcceptance(String id, boolean printGTC, TaskListener<Void> taskListener) {
        return execute(new GTContractAcceptanceTask(id, printGTC), taskListener, false);
    }

    public TaskRunner<GiftCardResponse> postGiftCardInfo(List<GiftCard> giftCards, TaskListener<GiftCardResponse> listener) {
        return execute(new PostGiftCardsInfoTask(new GiftCardResponse(giftCards)), listener, false);
    }

    /**
     * Sends the favourites selection; listener must be non-null. On success the Aktualno and inbox
     * caches are dropped and an event is posted before the caller is notified.
     */
    public TaskRunner<Void> postMyFavouritesSelection(final TaskListener<Void> listener) {
        return execute(
                new MyFavouritesSelectionTask(),
                new TaskListener<Void>() {
                    @Override
                    public void onFailed(Throwable error) {
                        listener.onFailed(error);
                    }

                    @Override
                    public void onSuccess(Result<Void> result) {
                        DataManager.this.invalidateAktualno();
                        DataManager.this.invalidateMySparInbox();
                        EventBus.getDefault().post(new MyFavouritesSelectionDoneEvent());
                        listener.onSuccess(result);
                    }
                },
                false
        );
    }

    /**
     * The request carries the signed-in user, which is null when nobody is signed in.
     */
    public TaskRunner<Void> postPushState(boolean enabled, String hwId, String pushToken, boolean analyticsEnabled, TaskListener<Void> listener) {
        return execute(
                new PostPushStateTask(new PostPushStateRequest(enabled, hwId, pushToken, getSignedInUser(), analyticsEnabled)),
                listener,
                false
        );
    }

    public TaskRunner<Void> postTailorMadeStatistics(TaskListener<Void> listener) {
        return execute(new TailorMadeStatisticTask(), listener, false);
    }

    /**
     * Refreshes the legacy OAuth2 token; a second call while one is marked in progress returns
     * without calling its listener.
     */
    public void refreshToken(TaskListener<OAuth2Response> listener) {
        if (tokenRefreshInProgress) {
            return;
        }
        if (isOldUserSignedIn()) {
            // Marked before the task starts so overlapping calls are rejected.
            tokenRefreshInProgress = true;
            execute(new RefreshAccessTokenTask(account.getOAuth2Response().getRefreshToken()), listener, false);
        } else {
            // listener must be non-null on this path.
            listener.onFailed(new IllegalStateException("user is not signed in"));
        }
    }

    /**
     * The request carries the signed-in user, which is null when nobody is signed in.
     */
    public TaskRunner<Void> registerPush(String hwId, String pushToken, TaskListener<Void> listener) {
        return execute(
                new RegisterPushTask(new RegisterPushRequest(hwId, pushToken, getSignedInUser())),
                listener,
                false
        );
    }

    public TaskRunner<Void> removeReceipt(String id, TaskListener<Void> listener) {
        return execute(new RemoveReceiptTask(id), listener, false);
    }

    public TaskRunner<UserCardResponse> removeSuperShopCard(TaskListener<UserCardResponse> listener) {
        return execute(
                new RemoveSuperShopCardTask(),
                new UpdateUserTaskListener(this, listener, UpdatedFrom.REMOVE_SUPER_SHOP_CARD),
                false
        );
    }

    public TaskRunner<SearchResponse> search(String query, TaskListener<SearchResponse> listener, TaskStaleDataListener<SearchResponse> staleDataListener) {
        return execute(new SearchTask(query), listener, staleDataListener);
    }

    public TaskRunner<ShoppingListArticleItem> searchArticleBy(String query, boolean prefix, TaskListener<ShoppingListArticleItem> listener, TaskStaleDataListener<ShoppingListArticleItem> staleDataListener) {
        return execute(new SearchArticleByTask(query, prefix), listener, staleDataListener);
    }

    <TResult> Task<TResult> setupTask(Task<TResult> task) {
        // Only SparApiTask instances get a reference to this manager; other tasks are returned
        // unchanged.
        if (task instanceof SparApiTask) {
            ((SparApiTask) task).setDataManager(this);
        }
        return task;
    }

    public TaskRunner<Void> shareShoppingList(ShoppingList shopList, String phone, TaskListener<Void> listener) {
        return execute(new ShareTask(new ShareRequest(shopList, phone)), listener, false);
    }

    /**
     * Clears all local user state, ends the CDC session and notifies the app. The JWT is cleared
     * and the legacy token revoked before account becomes null, since both need the account.
     */
    public void signOutUser() {
        if (account != null) {
            // Stores a null JWT for the account so it cannot be reused after sign-out.
            SparAccountHelper.saveJwt(SparApplication.getInstance(), account, null);
        }
        SuperShopDataManager.getInstance().startLogout(null);
        revokeOldAccessToken();
        // From here on isUserSignedIn and isOldUserSignedIn report false and the cache group is
        // "guest".
        account = null;
        // Stored receipt files and every device account are removed, not only the current one.
        ReceiptFileManager.INSTANCE.purgeAllReceipts(SparApplication.getInstance());
        SparAccountHelper.removeAllAccounts(SparApplication.getInstance());
        SettingsManager.setAccountId(null);
        SettingsManager.setAccessTokenFetchTimestamp(0);
        SettingsManager.setUserActivationNeeded(false);
        SettingsManager.setFeedbackPushReadIds(new HashSet<>());
        SettingsManager.setGiftCardAmountVisibility(true);
        SettingsManager.setLandingGreeting("");
        SettingsManager.setMySparGreeting("");
        invalidateExposedContent();

        // Activated coupon state is user-specific, so it is cleared with the rest.
        ActivatableCouponsManager.INSTANCE.clear();

        // Send CDC logout also
        CdcManager.instance.logout();
        // Any open CDC screen is closed along with the session.
        SparApplication.getInstance().finishCdcActivity();

        // After sign out send out SignOutEvent
        EventBus.getDefault().post(new SignOutEvent());
        // Send analytics data
        AnalyticsDispatcher.getInstance().onUserLogout();
    }

    /**
     * Legacy URLs get the OAuth2 token, any other URL gets the JWT; if inspecting the URL throws,
     * the JWT header is set anyway and the exception is reported.
     */
    @Override
    public void signRequestHeader(HttpURLConnection connection, OAuth2Response oAuth2Response, String jwtToken) {
        try {
            String urlString = connection.getURL().toString();
            // The match is against the token exchange URL and the two OAuth2 endpoints stored in
            // the constructor.
            if (FilterUtils.containsEndpointUrl(oldUrls, urlString)) {
                if (oAuth2Response != null) {
                    // Uses the token's own type, so a type of "Bearer" and token abc give "Bearer
                    // abc"; with no OAuth2 data no Authorization header is set.
                    connection.setRequestProperty("Authorization", String.format("%s %s", oAuth2Response.getTokenType(), oAuth2Response.getAccessToken()));
                }
            } else {
                connection.setRequestProperty("Authorization", "Bearer " + jwtToken);
            }
        } catch (Exception e) {
            connection.setRequestProperty("Authorization", "Bearer " + jwtToken);
            CrashReporter.INSTANCE.recordException(e);
        }
    }

    public TaskRunner<SyncShoppingListResponse> syncShoppingLists(List<ShoppingList> shoppingLists, TaskListener<SyncShoppingListResponse> listener) {
        return execute(new SyncShoppingListTask(shoppingLists), listener, false);
    }

    public TaskRunner<Void> unFavouriteReceipt(String id, TaskListener<Void> listener) {
        return execute(new UnFavouriteReceiptTask(id), listener, false);
    }

    public TaskRunner<Void> unShareShoppingList(ShoppingList shoppingList, String phone, TaskListener<Void> listener) {
        return execute(new UnShareTask(new ShareRequest(shoppingList, phone)), listener, false);
    }

    /**
     * These headers go on every request. The device id and authorization are skipped when
     * anonymize is true. The JWT headers are added only when authorizationHeaderEnabled is true and
     * an account is present.
     */
    @Override
    public void enrichRequestHeader(HttpURLConnection connection, boolean authorizationHeaderEnabled, boolean anonymize) {
        // These headers go out whatever the sign-in state and anonymize flag.
        connection.setRequestProperty("SP-Device-Type", DEVICE_TYPE);
        connection.setRequestProperty("SP-Device-OS", deviceOS);
        connection.setRequestProperty("SP-Device-Model-Name", deviceModel);
        // A 1080 by 2400 screen is sent as "1080x2400".
        connection.setRequestProperty("SP-Resolution", deviceScreenSize.x + "x" + deviceScreenSize.y);
        connection.setRequestProperty("SP-Api-Version", API_VERSION);
        connection.setRequestProperty("SP-App-Version", appVersion);
        // Only "hu" or "en" is sent, per fixLanguageForBackend.
        connection.setRequestProperty("SP-App-Language", fixLanguageForBackend());
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("X-API-KEY", "YOUR_API_KEY");
        connection.setRequestProperty("X-API-ORIGIN", "mobile.app.hu");

        if (!anonymize) {
            connection.setRequestProperty("SP-Device-Id", deviceId);

            // Two tokens go out: SP-Authorization-JWT carries a freshly signed local token, while
            // Authorization comes from signRequestHeader using the stored JWT or the legacy OAuth2
            // token.
            if (authorizationHeaderEnabled && account != null) {
                try {
                    connection.setRequestProperty("SP-Authorization-JWT", "Bearer " + generateJwtToken());
                    signRequestHeader(connection, account.getOAuth2Response(), getJwt());
                } catch (Exception e) {
                    AppLogger.logErrorWithException("Failed to generate JWT.", e);
                    // The exception is rethrown after logging, so the caller's request fails
                    // rather than going out without authorization.
                    throw e;
                }
            }
        }

        // The SP-Build value depends only on the debug flag.
        if (DeviceUtils.isDebug()) {
            connection.setRequestProperty("SP-Build", "AppGallery");
        } else {
            connection.setRequestProperty("SP-Build", "GooglePlay");
        }
    }

    /**
     * The boolean chooses whether the cache is used; no stale-data listener is attached on this
     * path.
     */
    private <T> TaskRunner<T> execute(Task<T> task, TaskListener<T> listener, boolean useCache) {
        SparApiTaskRunner<T> taskRunner = new SparApiTaskRunner<T>(setupTask(task), listener, null, useCache);
        taskRunner.execute();
        return taskRunner;
    }

    /**
     * A null JWT signs the user out; otherwise it is stored for the current account, which getJwt
     * later reads.
     */
    public void onUserAccessTokenUpdated(String jwt) {
        if (jwt == null) {
            signOutUser();
        } else {
            SparAccountHelper.saveJwt(SparApplication.getInstance(), account, jwt);
        }
    }
}
