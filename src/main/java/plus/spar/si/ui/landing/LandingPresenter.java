/*
 * Drives the landing screen. It supplies LandingDataLoader as the main loader, runs separate
 * loaders for a single catalog and for the dashboard, and turns view actions into navigation. Most
 * navigation methods act only when the fragment's activity is a MainActivity and do nothing
 * otherwise. It also decides when to offer the location permission. The flag is raised on every
 * third fresh creation while the permission is missing, kept in the saved state, and cleared by
 * the permission result with code 1004. Loader results reach the LandingDataListener view through
 * getDataReceiver.
 */
package plus.spar.si.ui.landing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mvp.ServerDataPresenter;

import app.core.DeviceUtils;

import hu.spar.mobile.R;

import app.home.items.AktualnoDataLoader;
import app.home.items.CatalogDataLoader;
import app.home.items.LandingDataListener;
import app.home.items.LandingListener;

import app.main.listener.Refreshable;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.landing.AktualnoResponse;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.IPaper;
import plus.spar.si.api.landing.LandingResponse;
import plus.spar.si.api.landing.ModalNews;
import plus.spar.si.api.landing.PrizeGame;
import plus.spar.si.api.landing.RichNews;
import plus.spar.si.api.location.LocationHandler;
import plus.spar.si.api.location.Shop;
import plus.spar.si.ui.DeepLinkingActivity;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FilterUtils;
import plus.spar.si.ui.utils.ShortcutsManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

import app.analytics2.AnalyticsDispatcher;

public class LandingPresenter
        extends ServerDataPresenter<LandingDataListener, Void, LandingResponse>
        implements LandingListener, Refreshable  {
    /**
     * Built once per presenter. Its listener reports to the view and destroys the loader after
     * each result.
     */
    private final CatalogDataLoader catalogLoader = new CatalogDataLoader(new CatalogDataListener());
    /**
     * Reports to the view through DashboardDataListener and is reloaded by reloadDashboard.
     */
    private final AktualnoDataLoader dashboardLoader = new AktualnoDataLoader(new DashboardDataListener());

    /**
     * Set in onCreate, cleared in onLocationPermissionResult, and read by the view through
     * canShowLocationPermission().
     */
    private boolean canShowLocationPermission;

    LandingPresenter(Fragment fragment, LandingDataListener dataReceiver) {
        super(fragment, dataReceiver);
    }

    /**
     * The view given to the constructor is the receiver for every loader callback below.
     */
    private LandingDataListener getDataReceiver() {
        return getView();
    }

    /**
     * The catalog id is the loader parameter. Because the listener destroys the loader after each
     * result, each call is a single load.
     */
    public void loadCatalog(int id) {
        catalogLoader.load(id, false);
    }

    /**
     * load always runs. Only when forced is true does invalidate(null, true) follow it. For
     * example, reloadDashboard(false) only loads, while reloadDashboard(true) loads and then
     * invalidates.
     */
    void reloadDashboard(boolean forced) {
        dashboardLoader.load(null, forced);
        if (forced) {
            dashboardLoader.invalidate(null, true);
        }
    }

    @Override
    protected void registerLoaders() {
        // super registers the main loader. The two extra loaders are then registered under their
        // own resource ids.
        super.registerLoaders();

        registerLoader(R.id.landing_dashboard_dataloader, dashboardLoader);
        registerLoader(R.id.landing_catalog_dataloader, catalogLoader);
    }

    @Override
    protected DataLoaderWithCache<Void, LandingResponse> createDataLoader(
            DataLoaderListener<LandingResponse, DataLoaderResult<LandingResponse>> dataListener) {
        return new LandingDataLoader(dataListener);
    }

    @Override
    protected boolean isEmpty(LandingResponse response) {
        // Empty means all of these hold: an aktualno response exists, it has no catalogs, a news
        // object exists with an empty list, there is no prize game, and every item group is empty.
        // A null aktualno response or null news gives false. An aktualno response with one catalog
        // also gives false.
        AktualnoResponse aktualnoResponse = response.getAktualnoResponse();
        return aktualnoResponse != null &&
                aktualnoResponse.getCatalogs().isEmpty() &&
                aktualnoResponse.getNews() != null &&
                aktualnoResponse.getNews().getNews().isEmpty() &&
                aktualnoResponse.getPrizeGame() == null &&
                FilterUtils.areAllGroupsEmpty(aktualnoResponse.getItemGroups());
    }

    public void onLocationPermissionResult(int requestCode, int result) {
        // 1004 is the request code used in requestLocationPermission. Any result, granted or not,
        // clears the offer flag and refreshes the location item.
        if (requestCode == 1004) {
            canShowLocationPermission = false;
            getDataReceiver().refreshLocationItem();
        }
    }

    public void openProductSearch() {
        // The "productsearch" shortcut is reported only when the search screen was actually
        // opened.
        Context context = getFragment().getActivity();
        if (context instanceof MainActivity) {
            ScreenNavigator.openEanSearch((MainActivity) context, context.getString(R.string.general_product_search_title));
            ShortcutsManager.INSTANCE.reportShortcutUsed("productsearch");
        }
    }

    /**
     * Opens the web view with whatever URL the paper has. openPaperIfUrl below also skips papers
     * whose URL is null.
     */
    public void openPaper(IPaper paper) {
        if (getFragment().getActivity() instanceof MainActivity) {
            ScreenNavigator.openInternalWebView(
                    (MainActivity) getFragment().getActivity(),
                    paper.getName(),
                    paper.getUrl()
            );
        }
    }

    public void openPaperIfUrl(IPaper paper) {
        FragmentActivity activity = getFragment().getActivity();
        if (activity instanceof MainActivity && paper.getUrl() != null) {
            ScreenNavigator.openInternalWebView(
                    (MainActivity) activity,
                    paper.getName(),
                    paper.getUrl()
            );
        }
    }

    @Override
    public void showPrizeGame(PrizeGame prizeGame) {
        Context context = getFragment().getActivity();
        if (context instanceof MainActivity) {
            String actionBarTitle = context.getString(R.string.prize_game_actionbar_title);
            ScreenNavigator.openPrizeGameDetails((MainActivity) context, actionBarTitle, prizeGame);
        }
    }

    @Override
    public void openAllStores() {
        Context context = getFragment().getActivity();
        if (context instanceof MainActivity) {
            ScreenNavigator.openAllStores((MainActivity) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh creation. Only then is the creation count raised, so a
        // recreation neither counts nor re-decides the offer.
        if (savedInstanceState == null) {
            SettingsManager.increaseLandingFragmentCreateCount();
            // Offer the location permission only on every third fresh creation of the landing screen
            if (!LocationHandler.isLocationPermissionGranted() && SettingsManager.getLandingFragmentCreateCount() % 3 == 0) {
                canShowLocationPermission = true;
            }
        } else {
            // A recreated presenter takes the flag from the saved state, with false as the
            // default.
            canShowLocationPermission = savedInstanceState.getBoolean("LandingFragment.canShowLocationPermission", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key must match the one read in onCreate.
        outState.putBoolean("LandingFragment.canShowLocationPermission", canShowLocationPermission);
    }

    @Override
    public void showShop(Shop shop) {
        Context context = getFragment().getActivity();
        if (context instanceof MainActivity) {
            ScreenNavigator.openShopDetails((MainActivity) context, shop, true);
        }
    }

    @Override
    public void showRichNews(RichNews news) {
        Context context = getFragment().getActivity();
        // Rich news with no modules is not opened.
        if (context instanceof MainActivity && !news.getModules().isEmpty()) {
            ScreenNavigator.openRichNewsDetails((MainActivity) context, context.getString(R.string.news_details_actionbar_title), news);
        }
    }

    @Override
    public void showModalNews(final ModalNews modallNews) {
        // A non-empty deep link wins; otherwise the promo popup is shown. Either way, the current
        // app version name is then stored with setShowWhatsNew.
        if (!TextUtils.isEmpty(modallNews.getDeepLink())) {
            ScreenOpener.openDeepLink(getFragment().getActivity(), modallNews.getDeepLink());
        } else {
            ScreenOpener.openPromoPopup(getFragment().getActivity(), modallNews);
        }

        SettingsManager.setShowWhatsNew(DeviceUtils.getAppVersionName());
    }

    @Override
    public boolean canShowLocationPermission() {
        // Returns the location-permission offer flag.
        return canShowLocationPermission;
    }

    @Override
    public void onSuperCouponTeaserClicked() {
        // Opens the super shop coupons through the same deep-link path that showModalNews uses.
        ScreenOpener.openDeepLink(getFragment().getActivity(), DeepLinkingActivity.buildSuperShopCouponsLink());
    }

    @Override
    public void openBanner(String bannerId, String url) {
        // A null or empty URL opens nothing, but the banner click is still reported to analytics.
        // Deep links go to DeepLinkingActivity, and any other URL opens in a web view with id
        // webview_banner.
        FragmentActivity activity = getFragment().getActivity();

        if (!TextUtils.isEmpty(url)) {
            if (DeepLinkingActivity.isDeepLink(url)) {
                DeepLinkingActivity.handleLink(getFragment().getActivity(), url, null);
            } else {
                ScreenOpener.openWebView(activity, R.id.webview_banner, null, url);
            }
        }

        AnalyticsDispatcher.getInstance().onBannerClicked(bannerId);
    }

    @Override
    public void openUrl(String url) {
        ScreenOpener.openUrl(getFragment().getActivity(), url);
    }

    @Override
    public void openFaq() {
        Context context = getFragment().getActivity();
        if (context instanceof MainActivity) {
            ScreenNavigator.openFaqDirect((MainActivity) context);
        }
    }

    @Override
    public void requestLocationPermission() {
        // Asks for coarse and fine location with request code 1004, the code that
        // onLocationPermissionResult checks.
        ScreenOpener.requestPermissions(getFragment(), new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 1004);
    }

    @Override
    public void showCatalog(Catalog catalog, int index) {
        Context context = getFragment().getActivity();
        if (context instanceof MainActivity) {
            ScreenNavigator.openCatalogOverlay((MainActivity) context, catalog, index);
        }
    }

    /**
     * Receives results for loadCatalog. Preload data is ignored.
     */
    private class CatalogDataListener implements DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> {
        @Override
        public void onDataLoaderPreload(int id, CatalogResponse data) {

        }

        @Override
        public void onDataLoaderFinished(int id, DataLoaderResult<CatalogResponse> result) {
            // The loader is destroyed after every result, so each loadCatalog call is a single
            // load. On an exception or a null response, only the failure is reported.
            catalogLoader.destroy();

            if (result.getException() != null || result.getResponse() == null) {
                getDataReceiver().onCatalogLoadFailed();
                return;
            }

            getDataReceiver().showCatalogData(result.getResponse());
        }
    }

    /**
     * Receives results for reloadDashboard. Preload data is ignored and the loader is destroyed
     * after each result, as with CatalogDataListener.
     */
    private class DashboardDataListener implements DataLoaderListener<AktualnoResponse, DataLoaderResult<AktualnoResponse>> {
        @Override
        public void onDataLoaderPreload(int id, AktualnoResponse data) {

        }

        @Override
        public void onDataLoaderFinished(int id, DataLoaderResult<AktualnoResponse> result) {
            // On an exception or a null response, the receiver is told the load failed
            // instead of showing the dashboard.
            dashboardLoader.destroy();

            if (result.getException() != null || result.getResponse() == null) {
                getDataReceiver().onDashboardLoadFailed();
                return;
            }

            getDataReceiver().showAktualno(result.getResponse(), false);
        }
    }
}
