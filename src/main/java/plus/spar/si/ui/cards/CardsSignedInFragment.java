/*
 * Shows the signed-in card screen as a list with one header row for all the user's cards, followed
 * by rows for whichever card is selected: an employee discount or connect prompt, coupons,
 * purchase history, NFC card state, or a gift card. The presenter delivers coupons, history, card
 * info and the super coupon through the show callbacks. These store the data in fields and, unless
 * told to defer, rebuild the list from the last UserAndCardsResponse. EventBus events and activity
 * results also trigger redraws, loading-indicator changes or reloads. The static skipResume flag
 * makes onResume skip one reload, and cardsInvalidated makes it skip one data-loader invalidation
 * after a purchase result has already reloaded.
 */
package plus.spar.si.ui.cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.dravitro.digitization.loyalty.LoyaltyTokenHelper;
import com.dravitro.digitization.loyalty.callbacks.RegisterDeviceCallback;

import app.core.DeviceUtils;
import app.core.ErrorMessages;

import app.giftcards.AddGiftCardItem;
import app.giftcards.ConnectSscItem;
import app.giftcards.CouponCardItem;
import app.giftcards.EmployeeDiscountItem;
import app.giftcards.GiftCardItem;
import app.giftcards.MySparCardItem;
import app.giftcards.SuperShopCardView;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.AppLogger;
import plus.spar.si.HceHelper;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.auth.Card;
import plus.spar.si.api.auth.EmployeeSaldo;
import plus.spar.si.api.auth.SSCard;
import plus.spar.si.api.auth.SSCouponsCard;
import plus.spar.si.api.auth.SSNfcCard;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.catalog.MySparCardType;
import plus.spar.si.api.event.GiftCardAddedEvent;
import plus.spar.si.api.event.GiftCardDeletedEvent;
import plus.spar.si.api.event.GiftCardLoadingEvent;
import plus.spar.si.api.event.GiftCardUpdatedEvent;
import plus.spar.si.api.event.SSLoadingEvent;
import plus.spar.si.api.event.SSSignOutEvent;
import plus.spar.si.api.event.SupershopCardBlurEvent;
import plus.spar.si.api.event.UpdateMySparInboxEvent;
import plus.spar.si.api.landing.RichNews;
import plus.spar.si.api.landing.SuperShopSuperCoupon;
import plus.spar.si.api.myspar.CardInterface;
import plus.spar.si.api.myspar.giftcard.OnlyCache;
import plus.spar.si.api.myspar.giftcard.SyncGiftCardsManager;
import plus.spar.si.api.myspar.giftcard.UserAndCardsResponse;
import plus.spar.si.api.supershop.CardInfoSSResponse;
import plus.spar.si.api.supershop.CouponsSSResponse;
import plus.spar.si.api.supershop.FullCardInfoSSResponse;
import plus.spar.si.api.supershop.FullCouponsSSResponse;
import plus.spar.si.api.supershop.FullHistorySSResponse;
import plus.spar.si.api.supershop.HistorySSResponse;
import plus.spar.si.api.supershop.NfcCard;
import plus.spar.si.api.supershop.SSCoupon;
import plus.spar.si.api.supershop.SSHistory;
import plus.spar.si.api.supershop.WrapperSSResponse;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.utils.FilterUtils;

import app.error.EmptyCouponsItem;
import app.error.EmptyHistoryItem;
import app.error.NfcCardItem;
import app.error.NfcTutorialItem;
import app.error.SsCardItem;
import app.error.SsHistoryHeaderItem;
import app.error.SsHistoryItem;
import app.error.SupershopCouponItem;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

public class CardsSignedInFragment extends CardsBaseFragment<SuperShopCardPresenter> implements SuperShopCardView
{
    /**
     * Last response passed to bindUserAndCards. redrawCards and the gift card event handlers do
     * nothing while it is null.
     */
    private UserAndCardsResponse userAndCards;
    /**
     * Written by showErrorView for a signed-in user and reset to null on every bind.
     */
    private Throwable loadError;
    /**
     * Static, so it outlives this fragment instance. It is set after a successful purchase result
     * so the next onResume skips its own invalidation, and onResume clears it.
     */
    private static boolean cardsInvalidated;

    /**
     * When true, the next onResume clears it and returns without loading anything. Most activity
     * results set it. A deep-link launch, an orientation change or a successful purchase result
     * clears it so the resume reload runs.
     */
    protected static boolean skipResume;

    private FullHistorySSResponse history = null;
    private FullCouponsSSResponse coupons = null;
    private FullCardInfoSSResponse cardInfo = null;
    private SuperShopSuperCoupon superCoupon = null;

    /**
     * Guards against starting a second device registration while one is pending. Both registration
     * callbacks reset it.
     */
    private boolean registeringNfc = false;

    @Override
    protected int getCardSectionId()
    {
        return 1;
    }

    /**
     * The order is relied on by addCardItems: index 0 is always the main Card and the last entry
     * is always the default gift card. For example, a SuperShop-signed-in user on an NFC device
     * with a token helper and two exposed gift cards gets Card, SSCouponsCard, SSCard, SSNfcCard,
     * gift, gift, default, which is seven entries; selecting index 6 shows the add-card row.
     */
    @Override
    protected List<CardInterface> getCards()
    {
        ArrayList<CardInterface> cards = new ArrayList<>();
        cards.add(new Card());
        // The SS card is listed for any user with a SuperShop card, but the coupons and NFC cards
        // also need a SuperShop sign-in.
        if(DataManager.getInstance().isUserWithSuperShopCard())
        {
            boolean isSsUser = SuperShopDataManager.getInstance().isUserSignedIn();
            if(isSsUser)
                cards.add(new SSCouponsCard());
            cards.add(new SSCard());
            if(DeviceUtils.hasNfc() && isSsUser && HceHelper.getLoyaltyTokenHelper() != null)
                cards.add(new SSNfcCard());
        }
        SyncGiftCardsManager cardsManager = SyncGiftCardsManager.INSTANCE;
        cards.addAll(cardsManager.getExposedGiftCards());
        cards.add(cardsManager.getDefaultGiftCard());
        return cards;
    }

    /**
     * Rebuilds the rows under the header for the current selection and resets the cloud
     * background. It then forces a fresh load of that card's data, and for the NFC card it also
     * starts device registration. It does nothing before the adapter exists.
     */
    private void reloadCardList()
    {
        if(adapter == null)
            return;
        int noItems = replaceCardItems();
        adapter.notifyItemRangeChanged(1,noItems);

        MySparCardType cardType = getSelectedCardType();
        setCloudBackground(null, cardType);
        if(cardType == MySparCardType.SS_COUPONS)
            getLoader().scheduleCouponsLoad(true);
        else if(cardType == MySparCardType.SS_CARD)
            getLoader().scheduleHistoryLoad(true);
        else if(cardType == MySparCardType.NFC_CARD)
        {
            getLoader().scheduleCardInfoLoad(true);
            registerHceDevice();
        }
    }

    /**
     * Rebuilds the card rows below the header and returns the item count before. Items are removed
     * from the end down to index 1, so the header at position 0 stays and no remaining index
     * shifts during the loop.
     */
    private int replaceCardItems()
    {
        int noItems = adapter.getItemCount();
        for(int i = noItems-1; i>=1; i--)
            adapter.remove(i);
        addCardItems(false);
        return noItems;
    }

    /**
     * Ranks unsold coupons before sold ones, because Boolean.compare puts false below true.
     * Collections.sort is stable, so coupons keep their incoming order within each group.
     */
    private static int compareBySold(SSCoupon c1, SSCoupon c2)
    {
        return Boolean.compare(c1.isSold(), c2.isSold());
    }

    /**
     * Replaces every row with only the header. Card rows come later, when bindUserAndCards runs.
     * Without an adapter or a signed-in user, it does nothing.
     */
    private void addCardHeader()
    {
        SparUser signedInUser = DataManager.getInstance().getSignedInUser();

        if(adapter != null && signedInUser != null)
        {
            adapter.clear();
            adapter.add(new MySparCardItem(signedInUser,getLoader(), this, getCards(), getCardSectionId(), cardPrefs));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends rows for the selected card after the header, so the caller must already have removed
     * the old card rows. The updatedGiftCard flag only reaches showFtuIfNeeded, in the plain gift
     * card branch.
     */
    private void addCardItems(boolean updatedGiftCard)
    {
        List<CardInterface> cards = getCards();
        int mostSelectedId = resolveSelectedPosition(cards);

        // Main card: an employee saldo takes priority over the connect prompt, which appears only
        // for users without a SuperShop card. The super coupon teaser is appended in either case
        // when it exists and asks to be shown.
        if(mostSelectedId == 0)
        {
            SparUser user = DataManager.getInstance().getSignedInUser();
            EmployeeSaldo saldo = user!= null ? user.getEmployeeSaldo() : null;
            if(saldo!= null)
                adapter.add(new EmployeeDiscountItem(saldo));
            else if(!DataManager.getInstance().isUserWithSuperShopCard())
                adapter.add(new ConnectSscItem(getLoader()));

            if(superCoupon != null && superCoupon.showTeaser())
                adapter.add(new CouponCardItem(getLoader(), superCoupon.getTeaserImage()));
        }
        else if (mostSelectedId == (cards.size()-1))// Add gift card item
        {
            adapter.add(new AddGiftCardItem(getLoader()));
        }
        else if (cards.get(mostSelectedId).getCardType() == MySparCardType.SS_COUPONS)
        {
            // If the SuperShop sign-in has ended, this card gets no rows at all, not even the
            // empty item.
            if(SuperShopDataManager.getInstance().isUserSignedIn() )
            {
                WrapperSSResponse responseBase = coupons;
                // A missing wrapper, response or offers object falls through to the empty-coupons
                // row.
                if(responseBase!= null && responseBase.getResponse()!= null && ((CouponsSSResponse)responseBase.getResponse()).getOffers() != null)
                {
                    List<SSCoupon> ssCoupons = ((CouponsSSResponse) responseBase.getResponse()).getOffers().getCoupons();
                    if(!ssCoupons.isEmpty())
                    {
                        // Sorting happens in place, so the list held inside the stored coupons
                        // response is reordered too.
                        Collections.sort(ssCoupons, CardsSignedInFragment::compareBySold);
                        // Coupons with an empty slug get no row. The return below still runs, so
                        // if every coupon lacks a slug, only the header remains.
                        for (SSCoupon ssCoupon : ssCoupons)
                            if(!TextUtils.isEmpty(ssCoupon.getSlug()))
                                adapter.add(new SupershopCouponItem(ssCoupon, getLoader()));
                        return;
                    }
                }

                adapter.add(new EmptyCouponsItem());
            }
        }
        else if (cards.get(mostSelectedId).getCardType() == MySparCardType.SS_CARD)
        {
            if(SuperShopDataManager.getInstance().isUserSignedIn() )
            {
                WrapperSSResponse historyResponse = history;
                if(historyResponse!= null && historyResponse.getResponse()!= null)
                {
                    List<SSHistory> ssHistory = ((HistorySSResponse) historyResponse.getResponse()).getHistory();
                    if (!ssHistory.isEmpty())
                    {
                        // A non-empty filter string keeps only entries whose partner equals it,
                        // and the header row is told whether filtering is active. With filter "A"
                        // and partners A, B, A, two history rows are added.
                        String filterString = FilterUtils.validateSsFilter(ssHistory);
                        boolean isFiltering = !TextUtils.isEmpty(filterString);
                        adapter.add(new SsHistoryHeaderItem(isFiltering, getLoader()));
                        for (SSHistory ssHis : ssHistory)
                        {
                            if (!isFiltering || ssHis.getPartner().equals(filterString))
                                adapter.add(new SsHistoryItem(ssHis));
                        }
                        return;
                    }
                }
                adapter.add(new EmptyHistoryItem());
            }
            else
                adapter.add(new SsCardItem(getLoader()));
        }
        else if (cards.get(mostSelectedId).getCardType() == MySparCardType.NFC_CARD)
        {
            WrapperSSResponse cardResponse = cardInfo;
            if(cardResponse != null && cardResponse.getResponse()!= null)
            {
                List<NfcCard> cardInfoSSResponse = ((CardInfoSSResponse) cardInfo.getResponse()).getCardInfo();
                // The active NFC card list is pushed to HceHelper on every redraw, before the
                // checks below read the activation state.
                HceHelper.setActiveNfcCard(cardInfoSSResponse);
                // The NFC card row appears when there is no card, when the first card is not live,
                // or when HceHelper reports no activation. Otherwise only the tutorial from the
                // NFC response is added, if there is one, and no row is added when the tutorial is
                // missing.
                if(cardInfoSSResponse.isEmpty() || !cardInfoSSResponse.get(0).isLive() || !HceHelper.isNfcCardActivated())
                    adapter.add(new NfcCardItem(getLoader()));
                else
                {
                    if (userAndCards!= null && userAndCards.getGiftCardNfcResponse() != null)
                    {
                        RichNews nfcTutorial = userAndCards.getGiftCardNfcResponse().getNfcTutorial();
                        if(nfcTutorial != null)
                            adapter.add(new NfcTutorialItem(getLoader(), nfcTutorial));
                    }
                }
            }else
                adapter.add(new NfcCardItem(getLoader()));
        }
        else
        {
            // Any card type not matched above is treated as a gift card.
            adapter.add(new GiftCardItem(cards.get(mostSelectedId), getLoader()));
            showFtuIfNeeded(cards.get(mostSelectedId), updatedGiftCard);
        }
    }

    /**
     * Asks the loyalty token helper to register the device once. Nothing happens if the device is
     * already registered or a request is pending. The flag is reset on failure as well as success,
     * so the next NFC reload can try again.
     */
    private void registerHceDevice()
    {
        LoyaltyTokenHelper loyaltyTokenHelper = HceHelper.getLoyaltyTokenHelper();
        if (loyaltyTokenHelper == null)
        {
            AppLogger.logInfo("HCE NFC tab - hceInstance==null");
        }
        else if (!loyaltyTokenHelper.isDeviceRegistered() && !registeringNfc)
        {
            registeringNfc = true;
            AppLogger.logInfo("HCE NFC tab ---- Started device registration.");
            loyaltyTokenHelper.registerDevice(null, new RegisterDeviceCallback()
            {
                @Override
                public void failure()
                {
                    AppLogger.logError("HCE NFC tab ---- Failed to register the device.");
                    registeringNfc = false;
                }

                @Override
                public void success()
                {
                    registeringNfc = false;
                    AppLogger.logInfo("HCE NFC tab - Successfully registered the device.");
                }
            });
        }
    }

    @Override
    public boolean shouldHideToolbar()
    {
        return true;
    }

    @Override
    public void switchToCouponsPage()
    {
        // Shows the coupons page.
        showCouponsPage();
    }

    /**
     * Rebuilds from the last bound response without a selection flag. Data stored by the show
     * callbacks before the first bind only appears when that bind happens.
     */
    @Override
    public void redrawCards()
    {
        if(userAndCards!= null)
            showData(userAndCards);
    }

    @Override
    public FullCardInfoSSResponse getCardInfo()
    {
        return cardInfo;
    }

    @Override
    public FullHistorySSResponse getCardHistory()
    {
        return history;
    }

    /**
     * A signed-out user gets the base error view. A signed-in user keeps the header, and the card
     * rows are rebuilt in place.
     */
    @Override
    public void showErrorView(Throwable error)
    {
        if(DataManager.getInstance().getSignedInUser() == null)
            super.showErrorView(error);
        else
        {
            loadError = error;
            if(adapter == null)
                return;
            replaceCardItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearCloudView()
    {
        // Posting queues the reload on the view's UI thread message queue instead of running it
        // inside the caller.
        recyclerView.post(CardsSignedInFragment.this::reloadCardList);
    }

    /**
     * Does a full rebuild: it clears everything, adds the header, then adds the selected card's
     * rows. A response without a user is given the signed-in user from DataManager, which changes
     * the passed object. Without an adapter, the response is not stored.
     */
    public void bindUserAndCards(UserAndCardsResponse userAndGiftCards, boolean shouldSelectItem)
    {
        if(adapter == null)
            return;

        loadError = null;
        if(userAndGiftCards.getUser() == null)
            userAndGiftCards.setUser(DataManager.getInstance().getSignedInUser());

        userAndCards = userAndGiftCards;
        adapter.clear();
        adapter.add(new MySparCardItem(userAndGiftCards.getUser(),getLoader(), this, getCards(), getCardSectionId(), cardPrefs));
        addCardItems(shouldSelectItem);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showCardInfo(FullCardInfoSSResponse couponsData, boolean forceInvalidate)
    {
        // When forceInvalidate is true, the data is only stored and the redraw is left to a later
        // bind or event. The same rule holds for the three callbacks below.
        this.cardInfo = couponsData;
        if(!forceInvalidate)
            redrawCards();
    }

    @Override
    public String getSuperCouponDetailsImage()
    {
        // The copy held by SuperShopDataManager is preferred over this fragment's own field.
        SuperShopSuperCoupon superCoupon = SuperShopDataManager.getInstance().superShopCouponData;
        if(superCoupon!= null)
            return superCoupon.getDetailsImage();
        return this.superCoupon!= null ? this.superCoupon.getDetailsImage() : null;
    }

    @Override
    public void showSuperCoupon(SuperShopSuperCoupon superCoupon, boolean forceInvalidate)
    {
        this.superCoupon = superCoupon;
        if(!forceInvalidate)
            redrawCards();
    }

    @Override
    public void showCoupons(FullCouponsSSResponse couponsData, boolean forceInvalidate)
    {
        this.coupons = couponsData;
        if(!forceInvalidate)
            redrawCards();
    }

    @Override
    public void showCardHistory(FullHistorySSResponse historyData, boolean forceInvalidate)
    {
        this.history = historyData;
        if(!forceInvalidate)
            redrawCards();
    }
    @Override
    protected SuperShopCardPresenter createLoader()
    {
        return new SuperShopCardPresenter(this, this);
    }

    @Override
    public void showLoading()
    {
        // The indicator is shown if any of four sources is busy: the loader, an add sync, a
        // nonzero count of delete syncs, or a SuperShop load.
        if((getLoader().isLoading() || SyncGiftCardsManager.INSTANCE.getAddSyncInProgress() || SyncGiftCardsManager.INSTANCE.getDeleteSyncInProgress() != 0 || getLoader().isSuperShopLoading()))
            super.showLoading();
    }
    @Override
    public void hideLoading()
    {
        // The indicator is hidden only when all four sources are idle, so one source finishing
        // does not hide it while another still runs.
        if(!(getLoader().isLoading() || SyncGiftCardsManager.INSTANCE.getAddSyncInProgress() || SyncGiftCardsManager.INSTANCE.getDeleteSyncInProgress() != 0 || getLoader().isSuperShopLoading()))
            super.hideLoading();
    }

    @Override
    public void showData(UserAndCardsResponse userAndGiftCards)
    {
        bindUserAndCards(userAndGiftCards, false);
    }

    @Override
    public void onCardsRetry()
    {
        if(adapter!= null)
        {
            // Releases the holder of only the first SsCardItem found, then rebuilds.
            for (int x = 0; x < adapter.getAddedItemsCount(); x++)
            {
                RecyclerViewItem viewItem = adapter.getItem(x);
                if(viewItem instanceof SsCardItem)
                {
                    ((SsCardItem) viewItem).releaseHolder();
                    break;
                }
            }
        }

        redrawCards();
    }

    @Override
    public void showDialogError(Throwable throwable, int requestCode)
    {
        // Network errors are shown as a toast instead of a dialog.
        if (ErrorMessages.isNetworkError(throwable))
            showErrorToast(throwable);
        else
            super.showDialogError(throwable, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // For these request codes, returning only suppresses the next resume reload.
        if(requestCode == 1313
                || requestCode == 1315
                || requestCode == 1316
                || requestCode == 1001
                || requestCode == 1317
                || requestCode == 1314
                || requestCode == 1318
                || requestCode == 1327
                || requestCode == 1321)
            skipResume = true;
        else if (requestCode == 1320)
        {
            skipResume = true;
            redrawCards();
        }
        else if (requestCode == 1322)
        {
            // The dialog result triggers logout only when the chosen button has id 2.
            skipResume = true;
            // With RESULT_OK the result intent must carry the button extra, or button is null.
            if (resultCode == Activity.RESULT_OK)
            {
                Button button = data.getParcelableExtra("MessageDialog.resButton");
                if (button.getId() == 2)
                    getLoader().logout();
            }
        }
        else if(requestCode == 1326 || requestCode == 1328)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                // On success, this invalidates the card, coupons and inbox, and posts a sticky
                // inbox update. It loads with an OnlyCache input, schedules a forced coupons load,
                // then clears the input. cardsInvalidated stops onResume from invalidating again,
                // while skipResume false lets its scheduling run.
                DataManager.getInstance().invalidateCard();
                skipResume = false;
                cardsInvalidated = true;
                SuperShopDataManager.getInstance().invalidateCoupons();
                getLoader().loadInput(new OnlyCache());
                getLoader().scheduleCouponsLoad(true);
                getLoader().setInput(null);
                EventBus.getDefault().postSticky(new UpdateMySparInboxEvent());
                DataManager.getInstance().invalidateMySparInbox();

                // The success dialog uses request code 1327, so closing it only sets skipResume.
                if(requestCode == 1326)
                    ScreenOpener.showMessageDialogForFragment(this, 1327, R.drawable.ic_dialog_check_mark , getString(R.string.buy_ss_coupon_success_title), getString(R.string.buy_ss_coupon_success_description), null, new Button(0, getString(R.string.general_ok), null));
            }
            else
            {
                skipResume = true;
            }
        }

    }

    @Subscribe
    public void onMessageEvent(GiftCardDeletedEvent event)
    {
        if(userAndCards != null)
        {
            // Decrements the saved selection index before the list is rebuilt without the deleted
            // card.
            decrementSavedPosition();
            showData(userAndCards);
        }
    }

    @Subscribe
    public void onMessageEvent(GiftCardUpdatedEvent event)
    {
        // The event's error flag is passed as updatedGiftCard and ends up in showFtuIfNeeded.
        if(userAndCards != null)
            bindUserAndCards(userAndCards, event.wereErrors());
    }

    @Subscribe
    public void onMessageEvent(GiftCardAddedEvent event)
    {
        if(userAndCards != null)
            showData(userAndCards);
    }

    @Subscribe
    public void onMessageEvent(GiftCardLoadingEvent event)
    {
        if(event.isLoading())
            showLoading();
        else
            hideLoading();
    }

    @Subscribe
    public void onMessageEvent(SSSignOutEvent event)
    {
        // Clears the presenter's loading flags, then rebuilds so the rows reflect the ended
        // SuperShop sign-in.
        getLoader().clearLoadingFlags();
        if(userAndCards != null)
            showData(userAndCards);
    }

    @Subscribe
    public void onMessageEvent(SSLoadingEvent event)
    {
        if(event.isLoading())
            showLoading();
        else
        {
            hideLoading();
            if(adapter != null)
            {
                // When loading ends, only the first SsCardItem row is refreshed.
                for (int x = 0; x < adapter.getAddedItemsCount(); x++)
                {
                    if(adapter.getItem(x) instanceof SsCardItem)
                    {
                        adapter.notifyItemChanged(x);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onMessageEvent(SupershopCardBlurEvent event)
    {
        redrawCards();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The orientation is saved so that onCreate can detect a rotation and allow the resume
        // reload.
        outState.putInt("CardsSignedInFragment.rotation", getResources().getConfiguration().orientation);
        SuperShopSuperCoupon superCoupon = SuperShopDataManager.getInstance().superShopCouponData;
        // Saves the super coupon, preferring the copy held by SuperShopDataManager.
        outState.putParcelable("CardsSignedInFragment.couponData", superCoupon == null ? this.superCoupon : superCoupon);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The SuperShop bucket is reset only on a fresh start, not on recreation.
        if(savedInstanceState == null)
            SuperShopDataManager.getInstance().resetBucket();

        try
        {
            // Any exception here, such as a missing activity, intent or extras, is caught and only
            // logged.
            if(getActivity().getIntent().getExtras().getBoolean("MySparSignedInFragment.fromDeepLink", false))
                skipResume = false;
        }
        catch (Exception e)
        {
            AppLogger.logInfo("MySpar was not opened from deep link");
        }

        if(savedInstanceState != null)
        {
            int rotation = savedInstanceState.getInt("CardsSignedInFragment.rotation");
            if(rotation != getResources().getConfiguration().orientation)
                skipResume = false;
            superCoupon = savedInstanceState.getParcelable("CardsSignedInFragment.couponData");
            // The restored coupon is written back to SuperShopDataManager, so
            // getSuperCouponDetailsImage finds it there.
            SuperShopDataManager.getInstance().superShopCouponData = superCoupon;
        }
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        SyncGiftCardsManager.INSTANCE.syncUser(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The flag is consumed, so only one resume is skipped.
        if(skipResume)
        {
            skipResume = false;
            return;
        }

        if(DataManager.getInstance().isUserSignedIn())
        {
            MySparCardType cardType;
            // After a purchase result has already invalidated and reloaded, this skips one
            // invalidation and resets the flag.
            if(cardsInvalidated)
                cardsInvalidated = false;
            else
                getLoader().getDataLoader().invalidate(null, false);

            cardType = getSelectedCardType();
            if(SuperShopDataManager.getInstance().isUserSignedIn())
            {

                // The selected SuperShop card's data is scheduled only while the user is signed in
                // to SuperShop.
                if (cardType == MySparCardType.SS_COUPONS)
                    getLoader().scheduleCouponsLoad(true);
                else if (cardType == MySparCardType.SS_CARD)
                    getLoader().scheduleHistoryLoad(true);
                else if (cardType == MySparCardType.NFC_CARD)
                    getLoader().scheduleCardInfoLoad(true);
            }
            SyncGiftCardsManager.INSTANCE.syncUser(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Cached coupons, history and card info are loaded before the header is added and the data
        // loader is invalidated.
        getLoader().loadCachedCoupons();
        getLoader().loadCachedHistory();
        getLoader().loadCachedCardInfo();
        addCardHeader();
        getLoader().getDataLoader().invalidate(null, false);
        SyncGiftCardsManager.INSTANCE.syncUser(true);
    }

}
