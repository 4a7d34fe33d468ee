package app.home.items;

import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.ModalNews;
import plus.spar.si.api.landing.PrizeGame;
import plus.spar.si.api.landing.RichNews;
import plus.spar.si.api.location.Shop;

/**
 * Actions a landing screen offers: opening items, banners, URLs, the FAQ and all stores,
 * requesting the location permission, and telling whether that permission may be offered.
 */
public interface LandingListener {

    void requestLocationPermission();

    void showCatalog(Catalog catalog, int actionBarHeight);

    void showModalNews(ModalNews shopDiscount);

    void showRichNews(RichNews richNews);

    void showPrizeGame(PrizeGame prizeGame);

    void openFaq();

    void showShop(Shop shop);

    void openBanner(String bannerId, String url);

    void openUrl(String url);

    boolean canShowLocationPermission();

    void openAllStores();
}
