package app.error;

import plus.spar.si.api.myspar.CardInterface;

/**
 * Click actions on the card pages: sign out of SuperShop, add or open a gift card, connect a
 * SuperShop card, and remove a card.
 */
public interface CardActions {

    void onSuperShopLogoutClicked();

    void openAddGiftCard();

    void openGiftCardDetails(CardInterface card);

    void openSuperShopConnect();

    void removeCard(CardInterface card);

}
