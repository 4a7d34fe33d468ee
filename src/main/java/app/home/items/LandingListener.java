package app.home.items;

import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.ModalNews;
import plus.spar.si.api.landing.PrizeGame;
import plus.spar.si.api.landing.RichNews;
import plus.spar.si.api.location.Shop;

/**
 * Actions a landing screen offers: showing items, dialogs and messages, refreshing, and reporting
 * whether content is shown.
 */
public interface LandingListener {

    void showLoading();

    void showCatalog(Catalog catalog, int actionBarHeight);

    void showModalNews(ModalNews shopDiscount);

    void showRichNews(RichNews richNews);

    void showPrizeGame(PrizeGame prizeGame);

    void refresh();

    void showShop(Shop shop);

    void showDialog(String title, String text);

    void showMessage(String text);

    boolean hasContent();

    void onEmptyLanding();
}
