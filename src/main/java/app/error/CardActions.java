package app.error;

import plus.spar.si.api.myspar.CardInterface;

/**
 * Callbacks for keeping a card list in step: clear, refresh, add, remove, and the loaded notice.
 */
public interface CardActions {

    void clearCards();

    void refreshCards();

    void addCard(CardInterface card);

    void onCardsLoaded();

    void removeCard(CardInterface card);

}
