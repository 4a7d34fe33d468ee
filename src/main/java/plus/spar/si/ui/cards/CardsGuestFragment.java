/*
 * Shows the card screen to a guest, using a list of a login card, then the exposed gift cards,
 * then the default gift card. The adapter holds the MySparCardItem pager at position 0 and one
 * detail item below it for the selected page: the login item, the add-gift-card item or a gift
 * card item. The list is rebuilt on load, on registration, on deletion and on update events, each
 * through rebuildCards.
 */
package plus.spar.si.ui.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.mvp.DataView;

import app.giftcards.AddGiftCardItem;
import app.giftcards.GiftCardItem;
import app.giftcards.MySparCardItem;
import app.giftcards.GiftCardPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.auth.Card;
import plus.spar.si.api.event.GiftCardDeletedEvent;
import plus.spar.si.api.event.GiftCardUpdatedEvent;
import plus.spar.si.api.event.RegistrationDoneEvent;
import plus.spar.si.api.myspar.CardInterface;
import plus.spar.si.api.myspar.giftcard.GiftCard;
import plus.spar.si.api.myspar.giftcard.GiftCardResponse;
import plus.spar.si.api.myspar.giftcard.SyncGiftCardsManager;
import plus.spar.si.ui.utils.FormatUtils;

@SuppressWarnings({"WeakerAccess"})
public class CardsGuestFragment extends CardsBaseFragment<GiftCardPresenter> implements DataView<GiftCardResponse> {
    // With 4 cards, page 0 gives the login item, page 3 gives the add item, and pages 1 or 2 give
    // a gift card item plus a possible first-time screen.
    private void addCardItems(List<CardInterface> cards, boolean forceUpdate) {
        int selected = resolveSelectedPosition(cards);
        int lastPosition = cards.size() - 1;
        if (selected == 0)
            adapter.add(new CardsGuestLogInItem(getLoader()));
        else if (selected == lastPosition)
            adapter.add(new AddGiftCardItem(getLoader()));
        else {
            CardInterface item = cards.get(selected);
            adapter.add(new GiftCardItem(item, getLoader()));
            showFtuIfNeeded(item, forceUpdate);
        }
    }

    private void refreshCards() {
        rebuildCards(false);
    }

    // Does nothing while the view is destroyed and adapter is null. Otherwise it clears the list
    // and re-adds the pager and the detail item for the current page.
    private void rebuildCards(boolean forceUpdate) {
        if (adapter != null) {
            adapter.clear();
            List<CardInterface> cards = getCards();
            adapter.add(new MySparCardItem(null, getLoader(), this, cards, 2, cardPrefs));
            addCardItems(cards, forceUpdate);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearCloudView() {
        if (adapter != null) {
            int size = adapter.getItemCount();
            // Removes from the end down to position 1, so indices stay valid and the pager at 0
            // stays in place.
            for (int i = size - 1; i >= 1; i--) adapter.remove(i);
            List<CardInterface> cards = getCards();
            addCardItems(cards, false);
            adapter.notifyItemRangeChanged(1, size);
            setCloudBackground(null, getSelectedCardType());
        }
    }

    // The order is fixed: the login card comes first and the default gift card last, which the
    // first/last page checks in both classes depend on.
    @Override
    protected List<CardInterface> getCards() {
        ArrayList<CardInterface> cards = new ArrayList<>();
        cards.add(new Card());
        SyncGiftCardsManager manager = SyncGiftCardsManager.INSTANCE;
        List<GiftCard> giftCards = manager.getExposedGiftCards();
        cards.addAll(giftCards);
        cards.add(manager.getDefaultGiftCard());
        return cards;
    }

    @Override
    protected int getCardSectionId() {
        // Section 2 keeps this screen's cardPrefs keys apart from other sections.
        return 2;
    }

    @Override
    public void redrawCards() {
        refreshCards();
    }

    @Override
    protected GiftCardPresenter createLoader() {
        return new GiftCardPresenter(this, this);
    }

    @Override
    public void showData(GiftCardResponse data) {
        refreshCards();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 from either sign-in screen lets the presenter close the screen if the user is
        // now signed in.
        if ((requestCode == 1331 || requestCode == 1332) && resultCode == 101) {
            getLoader().closeIfSignedIn();
        }
    }

    @Subscribe
    public void onMessageEvent(RegistrationDoneEvent event) {
        refreshCards();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshCards();
    }

    @Subscribe
    public void onMessageEvent(GiftCardDeletedEvent event) {
        // The saved page moves back by one before the rebuild, so it does not point past the
        // shortened list.
        decrementSavedPosition();
        refreshCards();
    }

    @Subscribe
    public void onMessageEvent(GiftCardUpdatedEvent event) {
        // After an error with a known index, the page is set back to that card. Passing wereErrors
        // as forceUpdate suppresses the first-time screen.
        if (event.wereErrors()) {
            if (event.getIndex() != -1) {
                cardPrefs.putInt(FormatUtils.mySparCardsSelectedPageKey(getCardSectionId()), event.getIndex());
            }
        }
        rebuildCards(event.wereErrors());
    }
}
