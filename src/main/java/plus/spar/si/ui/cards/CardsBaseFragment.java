/*
 * Runs the card pager screen, where subclasses supply the card list and a section id and this
 * class keeps the selected page in cardPrefs under keys built from that id. The selected page
 * decides the cloud colour, the toolbar background and the collapsing title. It also decides which
 * follow-up screens open: the first-time gift card screen and the delete dialog. Gift card errors
 * from the event bus are shown at once, or held while the fragment is paused and shown on resume
 * or when it becomes visible again. The held error is saved and restored with the instance state.
 * Activity results handle three cases: adding a scanned gift card (1313), confirming a deletion
 * (1314) and the dialog closing after an error (1317).
 */
package plus.spar.si.ui.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.mvp.DataLoaderPresenter;

import app.core.ErrorMessages;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.ApiRequestException;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.catalog.MySparCardType;
import plus.spar.si.api.event.GiftCardErrorEvent;
import plus.spar.si.api.event.GiftCardUpdatedEvent;
import plus.spar.si.api.myspar.CardInterface;
import plus.spar.si.api.myspar.giftcard.GiftCard;
import plus.spar.si.api.myspar.giftcard.SyncGiftCardsManager;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.utils.FilterUtils;
import plus.spar.si.ui.utils.FormatUtils;
import plus.spar.si.ui.utils.GiftCardError;

import app.error.CloudCardView;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

import app.info.items.StateBundle;

public abstract class CardsBaseFragment<T extends DataLoaderPresenter<?>> extends DataLoaderFragment<T> implements CloudCardView {
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    protected RecyclerView recyclerView;
    protected RecyclerViewAdapter adapter;
    @BindView(R.id.scrolling_toolbar)
    Toolbar scrollingToolbar;

    /**
     * The most recent gift card error that arrived while paused. It is null once shown and
     * survives recreation through onSaveInstanceState.
     */
    private GiftCardErrorEvent pendingGiftCardError;
    /**
     * Holds the selected page, the "card just added" flag and the added card's index, all keyed by
     * getCardSectionId, so sections do not share selection.
     */
    protected StateBundle cardPrefs = new StateBundle();

    /**
     * Set in onPause and cleared in onResume; onMessageEvent uses it to decide between showing an
     * error now or holding it.
     */
    private boolean paused = false;

    /**
     * Shows the held error, then clears it so the same error is never shown twice.
     */
    private void deliverPendingError() {
        if (pendingGiftCardError != null) {
            handleGiftCardError(pendingGiftCardError);
            pendingGiftCardError = null;
        }
    }

    /**
     * The request id is taken only from an ApiRequestException. An event with no exception gets a
     * GiftCardError in its place, so something is always shown. Network errors go to a toast and
     * all others to a dialog with request code 1317, which onActivityResult later uses to offer
     * the gift card first-time screen.
     */
    private void handleGiftCardError(GiftCardErrorEvent event) {
        Throwable ex = event.getException();
        String reqId = ex instanceof ApiRequestException ? ((ApiRequestException)ex).getResponse().getReqIdString() : null;
        if (ex == null) ex = new GiftCardError(reqId);
        if (ErrorMessages.isNetworkError(ex))
            showErrorToast(ex);
        else
            showDialogError(ex, 1317);
    }

    @Override
    public void showErrorToast(Throwable error) {
        // Errors reach the inherited toast only while snackbar is null; otherwise they are
        // dropped.
        if (snackbar == null) super.showErrorToast(error);
    }

    /**
     * Has a side effect: when the added flag is set it consumes it, so only the first call after
     * an add jumps to the new card. With an empty list the added branch is skipped and the clamped
     * saved page is returned.
     */
    protected int resolveSelectedPosition(List<CardInterface> cards) {
        int selected;
        String prefKey = FormatUtils.mySparCardsAddedKey(getCardSectionId());
        // a card was just added: select it once, then fall back to the saved page
        if (!cards.isEmpty() && cardPrefs.getBoolean(prefKey, false)) {
            cardPrefs.putBoolean(prefKey, false);
            String keyToRestore = FormatUtils.mySparCardsAddedIndexKey(getCardSectionId());
            selected = cardPrefs.getInt(keyToRestore, -1);
            // No stored index means the scanned serial was not found, so the entry just before the
            // final one is chosen; with 5 cards that is 3.
            if (selected == -1) selected = cards.size() - 2;
            // The chosen index is written back as the saved page and the added index is reset, so
            // later calls keep this page.
            cardPrefs.putInt(FormatUtils.mySparCardsSelectedPageKey(getCardSectionId()), selected);
            cardPrefs.putInt(keyToRestore, -1);
        }
        else {
            selected = cardPrefs.getClampedIndex(cards, FormatUtils.mySparCardsSelectedPageKey(getCardSectionId()));
        }
        return selected;
    }

    /**
     * The serial and PIN travel in the Yes button's extras, so onActivityResult (1314) can delete
     * the card from the dialog result alone.
     */
    public void showDeleteDialog(@NotNull CardInterface cardItem) {
        Bundle extras = new Bundle();
        extras.putString("MessageDialog.buttonPosExtra", cardItem.getCard().getSerialNumber());
        extras.putString("MessageDialog.buttonPosExtraTwo", cardItem.getPin());
        ScreenOpener.showMessageDialogNoIcon(this, 1314,
                getString(R.string.my_spar_delete_dialog_title),
                getString(R.string.my_spar_delete_dialog_description),
                new Button(2, getString(R.string.general_cancel), null),
                new Button(1, getString(R.string.general_yes), extras));
    }

    /**
     * Needs a non-empty card list, and like resolveSelectedPosition it can consume the "card
     * added" flag.
     */
    public MySparCardType getSelectedCardType() {
        List<CardInterface> cards = getCards();
        int selected = resolveSelectedPosition(cards);
        return cards.get(selected).getCardType();
    }

    /**
     * Called after a deletion so the saved page moves back by one, for example 3 becomes 2; 0
     * stays 0.
     */
    void decrementSavedPosition() {
        String prefKey = FormatUtils.mySparCardsSelectedPageKey(getCardSectionId());
        int selected = cardPrefs.getInt(prefKey, 0);
        if (selected != 0) selected--;
        cardPrefs.putInt(prefKey, selected);
    }

    /**
     * Stores page 1 and redraws through redrawCards.
     */
    protected void showCouponsPage() {
        String prefKey = FormatUtils.mySparCardsSelectedPageKey(getCardSectionId());
        cardPrefs.putInt(prefKey, 1);
        redrawCards();
    }

    protected abstract List<CardInterface> getCards();

    protected abstract int getCardSectionId();

    /**
     * For the list [login card, gift A, gift B, default] this stores 1; when there is no gift card
     * it stores the last index. Passing false only stores the page, as onCreate does before any
     * view exists.
     */
    protected void selectFirstGiftCard(boolean forceUpdate) {
        List<CardInterface> cards = getCards();
        int firstGift = FilterUtils.indexOfGiftCard(cards);
        String prefKey = FormatUtils.mySparCardsSelectedPageKey(getCardSectionId());
        int defaultSelection = firstGift == -1 ? cards.size() - 1 : firstGift;
        cardPrefs.putInt(prefKey, defaultSelection);
        if (forceUpdate) redrawCards();
    }

    /**
     * The first-time gift card screen is opened only if it was never shown and forceUpdate is
     * false. The list scrolls to the top and the app bar expands first, but only when those views
     * are still attached.
     */
    void showFtuIfNeeded(CardInterface item, boolean forceUpdate) {
        if (!SettingsManager.isFtuGiftCardShown() && !forceUpdate) {
            if (SyncGiftCardsManager.INSTANCE.showFtu(item, getContext())) {
                if (recyclerView != null && appBarLayout != null) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    appBarLayout.setExpanded( true);
                }
                ScreenOpener.openFtuGiftCard(this, 1316);
            }
        }
    }

    protected void showLoyaltyCard() {
        String prefKey = FormatUtils.mySparCardsSelectedPageKey(getCardSectionId());
        // show the Loyalty card in view pager
        cardPrefs.putInt(prefKey, 0);
        redrawCards();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cards_my_card_title);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cards, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // With no item animator, the clear-and-rebuild done in redrawCards swaps items without
        // change animations.
        recyclerView.setItemAnimator(null);
        adapter = ViewUtils.setupLinearList(getContext(), recyclerView);
        return view;
    }

    /**
     * A null cardType falls back to the selected card's type, which may consume the added flag.
     * Without a context the method returns before changing anything.
     */
    @Override
    public void setCloudBackground(@Nullable ImageView cloud, MySparCardType cardType) {
        if (cardType == null) cardType = getSelectedCardType();

        Context context = getContext();
        if (context == null) return;
        Drawable cloudDrawable;
        if (cardType == MySparCardType.GIFT_CARD) {
            cloudDrawable = ContextCompat.getDrawable(context, R.drawable.card_cloud_red);
            collapsingToolbarLayout.setBackgroundResource(R.drawable.gift_card_toolbar);
        }
        else {
            cloudDrawable = ContextCompat.getDrawable(context, R.drawable.card_cloud_blue);
            collapsingToolbarLayout.setBackgroundResource(R.drawable.card_toolbar);
        }

        View view = cloud;
        // When no cloud view is passed, it is looked up inside the list; if none is found the
        // background is left alone.
        if (view == null) view = recyclerView.findViewById(R.id.iv_cloud_background);
        if (view != null) view.setBackground(cloudDrawable);

        // Card types not listed in the switch leave the title empty.
        String tag = "";
        switch (cardType) {
            case LOYALTY_CARD:
                tag = context.getString(R.string.cards_my_card_title);
                break;
            case SS_COUPONS:
                tag = context.getString(R.string.cards_my_coupons_title);
                break;
            case SS_CARD:
                // The same page title depends on whether the user is signed in to the shop
                // service.
                tag = context.getString(SuperShopDataManager.getInstance().isUserSignedIn() ? R.string.cards_my_transactions_title : R.string.cards_ss_login_title);
                break;
            case NFC_CARD:
                tag = context.getString(R.string.cards_nfc_card_title);
                break;
            case GIFT_CARD:
                tag = context.getString(R.string.cards_gift_card_title);
                break;
        }
        collapsingToolbarLayout.setTitle( tag);
    }

    @Override
    public void onChildResult(int resultCode, Intent data) {
        super.onChildResult(resultCode, data);
        // Result code 111 from a child screen triggers a redraw.
        if (resultCode == 111) {
            redrawCards();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The added flag and index are stored even when the serial is not found (index -1), so
            // resolveSelectedPosition falls back to the next-to-last page. An update event is
            // posted only when the card was found, which makes subscribers rebuild the list.
            if (requestCode == 1313) {
                int newItemPosition = -1;
                if (data != null) {
                    String cardSerial = data.getStringExtra("AddGiftCardFragment.scannedCard");
                    if (!TextUtils.isEmpty(cardSerial)) {
                        List<GiftCard> intCards = SyncGiftCardsManager.INSTANCE.getExposedGiftCards();
                        for (int i = 0; i < intCards.size(); i++) {
                            if (cardSerial.equals(intCards.get(i).getSerialNumber())) {
                                // +1 for the card listed in front of the gift cards
                                newItemPosition = i + 1;
                                break;
                            }
                        }
                    }
                }
                cardPrefs.putBoolean(FormatUtils.mySparCardsAddedKey(getCardSectionId()), true);
                cardPrefs.putInt(FormatUtils.mySparCardsAddedIndexKey(getCardSectionId()), newItemPosition);
                if (newItemPosition != -1) {
                    EventBus.getDefault().post(new GiftCardUpdatedEvent(-1, false));
                }
            }
            else if (requestCode == 1314) {
                // With RESULT_OK, data is expected to carry the pressed button; only the Yes
                // button (id 1) deletes the card.
                Button button = data.getParcelableExtra("MessageDialog.resButton");
                if (button != null && button.getId() == 1) {
                    Bundle extras = button.getExtras();
                    if (extras != null) {
                        SyncGiftCardsManager.INSTANCE.deleteGiftCard(extras.getString("MessageDialog.buttonPosExtra"), extras.getString("MessageDialog.buttonPosExtraTwo"));
                    }
                }
            }
        }
        // Runs for any result code once the error dialog closes. The first and last pages are
        // skipped; in CardsGuestFragment those are the login card and the add-card page.
        if (requestCode == 1317 && !SettingsManager.isFtuGiftCardShown()) {
            List<CardInterface> cards = getCards();
            int selection = resolveSelectedPosition(cards);
            if (selection != 0 && selection != cards.size() - 1) {
                showFtuIfNeeded(cards.get(selection), false);
            }
        }
        // Result -10 from the add-card screen closes the whole activity.
        if (requestCode == 1313 && resultCode == -10) {
            Activity activity = getActivity();
            if (activity != null) activity.finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cardPrefs is restored before the intent action is read, so the action's page overrides
        // the restored page. This happens on every onCreate, including after recreation.
        cardPrefs.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            pendingGiftCardError = savedInstanceState.getParcelable("CardsBaseFragment.pendingGCE");
        }
        if (getActivity() != null && getActivity().getIntent() != null) {
            String action = getActivity().getIntent().getAction();
            if (Objects.equals(action, "CardsBaseFragment.openFirstGiftCard")) {
                selectFirstGiftCard(false);
            } else if (Objects.equals(action, "CardsBaseFragment.openCoupons")) {
                showCouponsPage();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.close_white, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // Undoes the keep-screen-on set in onViewCreated. The list and adapter are nulled, so
        // subclass code must check them for null.
        super.onDestroyView();
        if (getActivity() != null && getActivity().getWindow() != null) ViewUtils.clearKeepScreenOn(getActivity().getWindow());
        recyclerView = null;
        adapter = null;
    }

    @Subscribe
    public void onMessageEvent(GiftCardErrorEvent event) {
        // While paused only the newest error is kept, and a later one replaces an earlier one.
        if (paused) {
            pendingGiftCardError = event;
        } else {
            handleGiftCardError(event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close:
                // action_close comes from the close_white menu inflated in onCreateOptionsMenu.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        deliverPendingError();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The held error is saved next to the card state so it can still be shown after
        // recreation.
        cardPrefs.saveState(outState);
        outState.putParcelable("CardsBaseFragment.pendingGCE", pendingGiftCardError);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The screen stays on while this view exists; onDestroyView clears it.
        if (getActivity() != null && getActivity().getWindow() != null) ViewUtils.keepScreenOn(getActivity().getWindow());
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity)getActivity();
        // Assumes the host is an AppCompatActivity, so the scrolling toolbar can act as the action
        // bar.
        activity.setSupportActionBar(scrollingToolbar);
        setHasOptionsMenu(true);
        collapsingToolbarLayout.setTitle( getTitle(activity));
    }

    @Override
    public void setHiddenChild(boolean hidden) {
        super.setHiddenChild(hidden);
        // Becoming visible again also shows a held error, without checking paused.
        if (!hidden) deliverPendingError();
    }

    /**
     * Must rebuild the list from getCards and the saved page; the selection helpers in this class
     * call it after changing the page.
     */
    public abstract void redrawCards();
}
