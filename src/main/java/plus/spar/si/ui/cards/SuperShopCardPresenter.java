/*
 * Drives the SuperShop loyalty card screens. It runs login, history, card info, coupons, logout
 * and super coupon requests through separate data loaders. Each loader has an inner listener class
 * that destroys its loader, passes the result or error to the view and clears its busy flag. Four
 * boolean flags record which requests are running, and isSuperShopLoading combines them. Every
 * start and finish also posts an SSLoadingEvent on the default EventBus. Loads begin through the
 * schedule methods, which post onto a Handler, and each load first checks sign-in state and cache
 * freshness.
 */
package plus.spar.si.ui.cards;

import android.os.Handler;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import app.mvp.ServerDataPresenter;

import app.giftcards.AccountView;
import app.giftcards.SuperShopCardView;

import app.mvp.Refreshable;

import app.core.ErrorMessages;

import app.error.CardInfoDataLoader;
import app.error.CouponsDataLoader;
import app.error.HistoryDataLoader;
import app.error.LoginDataLoader;
import app.error.LogoutDataLoader;
import app.error.NfcPresenter;
import app.error.SuperShopSuperCouponDataLoader;

import app.main.listener.NfcTutorialListener;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import plus.spar.si.AppLogger;
import plus.spar.si.HceHelper;
import plus.spar.si.SSNoContentException;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SSApiRequestException;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.catalog.MySparCardType;
import plus.spar.si.api.event.SSLoadingEvent;
import plus.spar.si.api.landing.RichNews;
import plus.spar.si.api.landing.SuperShopSuperCoupon;
import plus.spar.si.api.myspar.CardInterface;
import plus.spar.si.api.myspar.giftcard.OnlyCache;
import plus.spar.si.api.myspar.giftcard.UserAndCardsResponse;
import plus.spar.si.api.supershop.BaseSSResponse;
import plus.spar.si.api.supershop.FullCardInfoSSResponse;
import plus.spar.si.api.supershop.FullCouponsSSResponse;
import plus.spar.si.api.supershop.FullHistorySSResponse;
import plus.spar.si.api.supershop.HistorySSResponse;
import plus.spar.si.api.supershop.LoginSSResponse;
import plus.spar.si.api.supershop.SSBuyData;
import plus.spar.si.api.supershop.SSCoupon;
import plus.spar.si.api.supershop.SSDetailsData;
import plus.spar.si.api.supershop.SSHistory;
import plus.spar.si.api.supershop.WrapperSSResponse;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.utils.FilterUtils;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

/**
 * The base presenter's main loader, built in createDataLoader, fetches the UserAndCardsResponse.
 * The other loaders are registered next to it in registerLoaders. View callbacks arrive through
 * the AccountView, NfcPresenter, Refreshable and NfcTutorialListener interfaces.
 */
public class SuperShopCardPresenter extends ServerDataPresenter<SuperShopCardView, OnlyCache, UserAndCardsResponse> implements AccountView, NfcPresenter, Refreshable, NfcTutorialListener {

    /**
     * Each flag is set when its load starts and cleared in its listener or in clearLoadingFlags.
     * There is no login flag: login sets couponsLoading, so a login counts as a coupons load.
     */
    private boolean historyLoading = false;
    private boolean logoutLoading = false;
    private boolean couponsLoading = false;
    private boolean cardInfoLoading = false;
    /**
     * Holds the message of the last non-network login failure for getErrorMessage. Starting a
     * login or a successful login resets it to null.
     */
    private String errorMessage = null;
    /**
     * Assigned in createDataLoader rather than at construction, so it is null until that method
     * has run. registerLoaders and SuperCouponListener both read this field.
     */
    private SuperShopSuperCouponDataLoader superCouponLoader;

    /**
     * Each loader gets its own listener instance, and those listeners refer back to these fields
     * to destroy the loader once its result arrives.
     */
    private final LoginDataLoader loginLoader = new LoginDataLoader(new LoginListener());
    private final HistoryDataLoader historyLoader = new HistoryDataLoader(new HistoryListener());
    private final CardInfoDataLoader cardInfoLoader = new CardInfoDataLoader(new CardInfoListener());
    private final CouponsDataLoader couponsLoader = new CouponsDataLoader(new CouponsListener());
    private final LogoutDataLoader logoutLoader = new LogoutDataLoader(new LogoutListener());

    SuperShopCardPresenter(Fragment fragment, SuperShopCardView view) {
        super(fragment, view);
    }

    @Override
    public void onReceivedSmsClicked() {
        SparUser user = DataManager.getInstance().getSignedInUser();
        // An email that is null or empty is passed on as null, so the download screen gets either
        // a real address or nothing.
        if (user != null && user.getEmail() != null && !user.getEmail().isEmpty()) {
            ScreenOpener.openNfcCardDownload(getFragment(), user.getEmail());
        } else {
            ScreenOpener.openNfcCardDownload(getFragment(), null);
        }
    }

    @Override
    public void onSuperShopLogoutClicked() {
        // The confirmation dialog is skipped while a logout is already running. Its answer comes
        // back under request code 1322, with button id 1 for no and 2 for yes.
        if (!SuperShopDataManager.getInstance().getLogoutInProgress()) {
            ScreenOpener.showMessageDialogNoIcon(getFragment(),
                    1322,
                    getFragment().getString(R.string.my_spar_ss_sign_out_dialog_title),
                    null,
                    new Button(1, getFragment().getString(R.string.general_no), null),
                    new Button(2, getFragment().getString(R.string.general_yes), null));
        }
    }

    @Override
    public void login(String cardNumber, String password) {
        SuperShopDataManager.getInstance().invalidateHistory();
        SuperShopDataManager.getInstance().invalidateCoupons();
        SuperShopDataManager.getInstance().invalidateCardInfo();
        // couponsLoading stays true through the login request and, after a successful login,
        // through the coupons load that LoginListener schedules. A failed login clears it in
        // LoginListener, and a successful one leaves it to CouponsListener.
        couponsLoading = true;
        errorMessage = null;
        // The loader takes card number and password as one Pair. The loading event below is posted
        // right after the request starts.
        loginLoader.load(new Pair<>(cardNumber, password));
        EventBus.getDefault().post(new SSLoadingEvent(true));
    }

    @Override
    public void openAddGiftCard() {
        ScreenOpener.openAddGiftCard(getFragment(), 1313);
    }

    @Override
    public void openHistoryFilter() {
        // Does nothing when signed out. When signed in, it opens the filter only if the view holds
        // a non-empty history.
        if (SuperShopDataManager.getInstance().isUserSignedIn()) {
            WrapperSSResponse<HistorySSResponse> historyResponse = getView().getCardHistory();
            if (historyResponse != null && historyResponse.getResponse() != null) {
                List<SSHistory> filteredHistory = historyResponse.getResponse().getHistory();
                if (!filteredHistory.isEmpty()) {
                    // A HashSet keeps each partner once, so it depends on the partner String's equals
                    // and hashCode, and the list order built from it is unspecified.
                    Set<String> partners = new HashSet<>();
                    for (SSHistory historyItem : filteredHistory) {
                        partners.add(historyItem.getPartner());
                    }
                    ArrayList<String> partnerList = new ArrayList<>(partners);
                    // The distinct partner names go in as the choice list, and
                    // FilterUtils.validateSsFilter gets the full unfiltered history list.
                    ScreenOpener.openSsHistoryFilter(getFragment(), partnerList, FilterUtils.validateSsFilter(filteredHistory));
                    return;
                }
            }
            // Reached when the view's history wrapper or its response is null, or the list is
            // empty. The only effect is a debug log.
            AppLogger.logDebug("The SSH History Filter Button should not be clickable when there is no history.");
        }
    }

    public void scheduleCardInfoLoad(final boolean isLoader) {
        // Tokens are refreshed at once, but the card info load runs on a later turn of the message
        // loop of the thread whose Looper this new Handler uses.
        HceHelper.refreshTokens();
        new Handler().post(() -> loadCardInfo(isLoader));
    }

    public void scheduleCouponsLoad(final boolean isLoader) {
        // Coupons and history loads run 200 ms after the call, while card info loads are only
        // posted, not delayed.
        new Handler().postDelayed(() -> loadCoupons(isLoader), 200L);
    }

    public void scheduleHistoryLoad(final boolean isLoader) {
        new Handler().postDelayed(() -> loadHistory(isLoader), 200L);
    }

    @Override
    public void forceRefresh() {
        // Picks the refresh by the selected card type. For example, SS_COUPONS while signed in
        // invalidates only the coupons, resets the inherited errorToastShown and manualRefresh
        // fields and schedules a coupons load with isLoader true, so a loading event is posted.
        // SS_COUPONS or SS_CARD while signed out falls through to the base refresh. NFC_CARD is
        // not checked for sign-in here, but loadCardInfo checks it.
        MySparCardType currentCardType = getView().getSelectedCardType();
        boolean signedIn = SuperShopDataManager.getInstance().isUserSignedIn();
        if (currentCardType == MySparCardType.SS_COUPONS && signedIn) {
            SuperShopDataManager.getInstance().invalidateCoupons();
            errorToastShown = false;
            manualRefresh = true;
            scheduleCouponsLoad(true);
        } else if (currentCardType == MySparCardType.SS_CARD && signedIn) {
            SuperShopDataManager.getInstance().invalidateHistory();
            errorToastShown = false;
            manualRefresh = true;
            scheduleHistoryLoad(true);
        } else if (currentCardType == MySparCardType.NFC_CARD) {
            SuperShopDataManager.getInstance().invalidateCardInfo();
            errorToastShown = false;
            manualRefresh = true;
            scheduleCardInfoLoad(true);
        } else {
            super.forceRefresh();
        }
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    protected boolean isEmpty(UserAndCardsResponse userAndCardsResponse) {
        // The main user-and-cards response is never reported as empty, whatever it contains.
        return false;
    }

    @Override
    protected void registerLoaders() {
        super.registerLoaders();
        // Each loader is registered under its own resource id next to the base loader.
        // superCouponLoader is passed as the field holds it at this point.
        registerLoader(R.id.my_spar_ss_login, loginLoader);
        registerLoader(R.id.my_spar_ss_history, historyLoader);
        registerLoader(R.id.my_spar_ss_card_info, cardInfoLoader);
        registerLoader(R.id.my_spar_ss_coupons_info, couponsLoader);
        registerLoader(R.id.my_spar_ss_logout, logoutLoader);
        registerLoader(R.id.my_spar_super_shop_coupon_data, superCouponLoader);
    }

    public void buyCoupon(SSCoupon coupon) {
        // The chain has no null checks, so a signed-in user with a SuperShop card is required;
        // getSignedInUser can return null, as onReceivedSmsClicked shows.
        String cardNumber = DataManager.getInstance().getSignedInUser().getSuperShopCard().getCode();
        // Slug, title and points come from the coupon, and the card number is formatted by
        // FormatUtils before it goes into the buy screen data.
        SSBuyData buyData = new SSBuyData(coupon.getSlug(), coupon.getTitle(), coupon.getPoints(),
                FormatUtils.formatCardNumber(cardNumber));
        ScreenOpener.openBuySsCoupon(
                getFragment(),
                1326, true, buyData);
    }

    public void logout() {
        // Uses the same in-progress guard as onSuperShopLogoutClicked, so a call during a running
        // logout does nothing. The other three loaders are destroyed before the logout request
        // starts.
        if (!SuperShopDataManager.getInstance().getLogoutInProgress()) {
            historyLoader.destroy();
            couponsLoader.destroy();
            cardInfoLoader.destroy();
            logoutLoading = true;
            EventBus.getDefault().post(new SSLoadingEvent(true));
            logoutLoader.load();
        }
    }

    private void loadHistory(boolean isLoader) {
        // Nothing happens when signed out or when the history cache has not expired. In that case
        // no flag changes and no event is posted. isLoader only decides whether the global loading
        // event is posted; the flag is always set when a load starts.
        if (SuperShopDataManager.getInstance().isUserSignedIn()) {
            if (HistoryDataLoader.isHistoryCacheExpired()) {
                historyLoading = true;
                historyLoader.load();
                if (isLoader) {
                    EventBus.getDefault().post(new SSLoadingEvent(true));
                }
            }
        }
    }

    private void loadCoupons(boolean isLoader) {
        if (SuperShopDataManager.getInstance().isUserSignedIn()) {
            // Same guard as loadHistory, but for the coupons cache.
            if (CouponsDataLoader.isCouponsCacheExpired()) {
                couponsLoading = true;
                couponsLoader.load();
                if (isLoader) {
                    EventBus.getDefault().post(new SSLoadingEvent(true));
                }
            }
        }
    }

    private void loadCardInfo(boolean isLoader) {
        if (SuperShopDataManager.getInstance().isUserSignedIn()) {
            // Unlike history and coupons, card info is fetched when the view holds none or when
            // the loader reports it stale, not on cache expiry.
            if (getView().getCardInfo() == null || CardInfoDataLoader.isCardInfoStale()) {
                cardInfoLoading = true;
                cardInfoLoader.load();
                if (isLoader) {
                    EventBus.getDefault().post(new SSLoadingEvent(true));
                }
            }
        }
    }

    @Override
    public boolean isSuperShopLoading() {
        // True while any tracked request runs. For example, a finished history load with coupons
        // still loading still gives true.
        return couponsLoading || historyLoading || logoutLoading || cardInfoLoading;
    }

    @Override
    protected DataLoaderWithCache<OnlyCache, UserAndCardsResponse> createDataLoader(DataLoaderListener<UserAndCardsResponse, DataLoaderResult<UserAndCardsResponse>> dataLoaderListener) {
        // Creating the super coupon loader here and passing it into UserAndCardsLoader makes the
        // field available to registerLoaders and to SuperCouponListener.
        superCouponLoader = new SuperShopSuperCouponDataLoader(new SuperCouponListener());
        return new UserAndCardsLoader(dataLoaderListener, superCouponLoader);
    }

    public void openDetails(String slug) {
        // Builds the details request from the slug and the view's current super coupon image,
        // under request code 1328.
        ScreenOpener.openSsCouponDetails(getFragment(), 1328, new SSDetailsData(slug, getView().getSuperCouponDetailsImage()));
    }

    @Override
    public void onSuperCouponTeaserClicked() {
        getView().switchToCouponsPage();
    }

    public void loadCachedCardInfo() {
        if (SuperShopDataManager.getInstance().isUserSignedIn()) {
            // Shows cached card info with the cached flag true; the listeners pass false for fresh
            // data. A failure or a null result leaves the view as it is.
            SuperShopDataManager.getInstance().getCachedCardInfo(new TaskListener<FullCardInfoSSResponse>() {
                @Override
                public void onSuccess(Result<FullCardInfoSSResponse> result) {
                    if (result != null && result.getData() != null) {
                        getView().showCardInfo(result.getData(), true);
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            });
        }
    }

    public void loadCachedCoupons() {
        if (SuperShopDataManager.getInstance().isUserSignedIn()) {
            // Same pattern as loadCachedCardInfo, for the cached coupons.
            SuperShopDataManager.getInstance().getCachedCoupons(new TaskListener<FullCouponsSSResponse>() {
                @Override
                public void onSuccess(Result<FullCouponsSSResponse> result) {
                    if (result != null && result.getData() != null) {
                        getView().showCoupons(result.getData(), true);
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            });
        }
    }

    @Override
    public void openForgotPassword() {
        ScreenOpener.openUrl(getFragment().getActivity(), getFragment().getString(R.string.supershop_forgot_password));
    }

    @Override
    public void openRegister(String cardNumber) {
        ScreenOpener.openSsRegister(getFragment(), 1321, cardNumber);
    }

    public void loadCachedHistory() {
        if (SuperShopDataManager.getInstance().isUserSignedIn()) {
            // Same pattern as loadCachedCardInfo, for the cached history.
            SuperShopDataManager.getInstance().getCachedHistory(new TaskListener<FullHistorySSResponse>() {
                @Override
                public void onSuccess(Result<FullHistorySSResponse> result) {
                    if (result != null && result.getData() != null) {
                        getView().showCardHistory(result.getData(), true);
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            });
        }
    }

    public void clearLoadingFlags() {
        // Resets all four flags and posts a false loading event, even when none of them was set.
        historyLoading = false;
        logoutLoading = false;
        couponsLoading = false;
        cardInfoLoading = false;
        EventBus.getDefault().post(new SSLoadingEvent(false));
    }

    @Override
    public void openGiftCardDetails(CardInterface card) {
        ScreenOpener.openGiftCardDetails(getFragment(), 1315, card);
    }

    @Override
    public void openSuperShopConnect() {
        ScreenOpener.openSuperShopConnectDefault(getFragment());
    }

    @Override
    public void onApplyForCardClicked() {
        ScreenOpener.openNfcCardApplication(getFragment());
    }

    @Override
    public void refresh() {
        // Opens the gift card terms web view for a result under request code 1318, rather than
        // reloading any data.
        ScreenOpener.openWebViewForResult(getFragment(), 1318,
                R.id.webview_activity_my_spar_signed_in_gift_card_terms, null,
                getFragment().getString(R.string.gift_card_terms));
    }

    @Override
    public void removeCard(CardInterface card) {
        ((CardsBaseFragment) getFragment()).showDeleteDialog(card);
    }

    @Override
    public void onDataLoaderFinished(int loaderId, DataLoaderResult<UserAndCardsResponse> dataLoaderResult) {
        // The base class handles the result first, and then the main loader is destroyed after
        // each result.
        super.onDataLoaderFinished(loaderId, dataLoaderResult);
        destroyDataLoader();
    }

    @Override
    public void onTutorialClicked(@NotNull RichNews richNews) {
        ScreenOpener.openNfcTutorial(getFragment(), richNews);
    }

    /**
     * Handles the login result: it stores or shows the error on failure, and on success starts the
     * coupons load and sets the active NFC card.
     */
    private class LoginListener implements DataLoaderListener<LoginSSResponse, DataLoaderResult<LoginSSResponse>> {

        @Override
        public void onDataLoaderPreload(int id, LoginSSResponse data) {
        }

        @Override
        public void onDataLoaderFinished(int id, DataLoaderResult<LoginSSResponse> response) {
            // The loader is destroyed before the result is read, and the same holds in every
            // listener below.
            loginLoader.destroy();
            Throwable error = response.getException();
            if (error != null) {
                // Network errors only show a toast and leave errorMessage null. Other errors store
                // the message for getErrorMessage before the view redraws the cards.
                if (ErrorMessages.isNetworkError(error)) {
                    ((SuperShopCardView) getView()).showErrorToast(error);
                } else {
                    errorMessage = ErrorMessages.getFragmentErrorPair(getFragment(), error).second;
                    ((SuperShopCardView) getView()).redrawCards();
                }
                // Clearing the flag only on failure matters, because on success it stays set for
                // the scheduled coupons load.
                couponsLoading = false;
                EventBus.getDefault().post(new SSLoadingEvent(false));
            } else {
                errorMessage = null;
                ((SuperShopCardView) getView()).onCardsRetry();
                // isLoader is false, so no extra loading event is posted; the one from
                // login is still active.
                scheduleCouponsLoad(false);
                if (response.getResponse() != null) {
                    // The card info inside the login response becomes the active NFC card only
                    // when a response object is present.
                    HceHelper.setActiveNfcCard(response.getResponse().getCardInfo());
                }
            }
        }
    }

    /**
     * Passes fresh history to the view or shows a network error.
     */
    private class HistoryListener implements DataLoaderListener<FullHistorySSResponse, DataLoaderResult<FullHistorySSResponse>> {

        @Override
        public void onDataLoaderPreload(int id, FullHistorySSResponse data) {
        }

        @Override
        public void onDataLoaderFinished(int id, DataLoaderResult<FullHistorySSResponse> response) {
            historyLoader.destroy();
            Throwable error = response.getException();
            if (error != null) {
                ((SuperShopCardView) getView()).showNetworkError(error);
            } else {
                ((SuperShopCardView) getView()).showCardHistory(response.getResponse(), false);
            }
            // Both branches clear the flag and post a false event. The event is posted even while
            // other loads still run, and isSuperShopLoading gives the combined state.
            historyLoading = false;
            EventBus.getDefault().post(new SSLoadingEvent(false));
        }
    }

    /**
     * Passes fresh card info to the view and updates the active NFC card. A "no content" API error
     * counts as success.
     */
    private class CardInfoListener implements DataLoaderListener<FullCardInfoSSResponse, DataLoaderResult<FullCardInfoSSResponse>> {

        @Override
        public void onDataLoaderPreload(int id, FullCardInfoSSResponse data) {
        }

        @Override
        public void onDataLoaderFinished(int id, DataLoaderResult<FullCardInfoSSResponse> response) {
            cardInfoLoader.destroy();
            Throwable error = response.getException();
            boolean success = error == null;
            if (!success) {
                // If the check itself throws, the exception is logged and the original error is
                // kept and shown as a network error.
                try {
                    if (error instanceof SSApiRequestException && ((SSApiRequestException) error).isNoContent()) {
                        error = new SSNoContentException();
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithException("SSCardInfoListener - failed parsing error", e);
                }

                // A "no content" answer is shown like a normal card info result
                if (!(error instanceof SSNoContentException)) {
                    ((SuperShopCardView) getView()).showNetworkError(error);
                } else {
                    // A "no content" result turns into success, so showCardInfo receives the
                    // response, which may hold no card data.
                    success = true;
                }
            }
            if (success) {
                ((SuperShopCardView) getView()).showCardInfo(response.getResponse(), false);
                // The active NFC card is updated only when both the outer and inner responses
                // exist.
                if (response.getResponse() != null && response.getResponse().getResponse() != null) {
                    HceHelper.setActiveNfcCard(response.getResponse().getResponse().getCardInfo());
                }
            }

            cardInfoLoading = false;
            EventBus.getDefault().post(new SSLoadingEvent(false));
        }
    }

    /**
     * Same flow as HistoryListener, but for coupons. After a successful login this listener is the
     * one that clears couponsLoading.
     */
    private class CouponsListener implements DataLoaderListener<FullCouponsSSResponse, DataLoaderResult<FullCouponsSSResponse>> {

        @Override
        public void onDataLoaderPreload(int id, FullCouponsSSResponse data) {
        }

        @Override
        public void onDataLoaderFinished(int id, DataLoaderResult<FullCouponsSSResponse> response) {
            couponsLoader.destroy();
            Throwable error = response.getException();
            if (error != null) {
                ((SuperShopCardView) getView()).showNetworkError(error);
            } else {
                ((SuperShopCardView) getView()).showCoupons(response.getResponse(), false);
            }
            couponsLoading = false;
            EventBus.getDefault().post(new SSLoadingEvent(false));
        }
    }

    private class LogoutListener implements DataLoaderListener<BaseSSResponse, DataLoaderResult<BaseSSResponse>> {
        @Override
        public void onDataLoaderPreload(int id, BaseSSResponse data) {
        }

        @Override
        public void onDataLoaderFinished(int id, DataLoaderResult<BaseSSResponse> response) {
            // The result is not checked: success and failure both redraw the cards and clear the
            // flag.
            logoutLoader.destroy();
            ((SuperShopCardView) getView()).redrawCards();
            logoutLoading = false;
            // The false event is posted after the redraw, so the view is already updated when the
            // loading indicator is cleared.
            EventBus.getDefault().post(new SSLoadingEvent(false));
        }
    }
    /**
     * The preload shows cached super coupon data with the cached flag true, and the finish shows
     * the loaded data with false.
     */
    private class SuperCouponListener implements DataLoaderListener<SuperShopSuperCoupon, DataLoaderResult<SuperShopSuperCoupon>> {

        @Override
        public void onDataLoaderPreload(int id, SuperShopSuperCoupon data) {
            getView().showSuperCoupon(data, true);
        }

        @Override
        public void onDataLoaderFinished(int id, DataLoaderResult<SuperShopSuperCoupon> response) {
            superCouponLoader.destroy();
            // The result's exception is not checked here, so the view receives whatever response
            // the result holds.
            getView().showSuperCoupon(response.getResponse(), false);
        }
    }
}
