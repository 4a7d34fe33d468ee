/*
 * Drives a catalog screen. Its base class loads the CatalogResponse for the given catalog id
 * through CatalogDataLoader. A second loader, CatalogsListDataLoader, fetches the list of catalogs
 * and passes it to the view on preload and on each successful load. It also handles promotion and
 * coupon actions: promotions and activatable coupons open the item details screen, other coupons
 * open a dialog, and a missing super shop card opens the connect screen. catalogId changes when
 * onLoadFinishedRequest loads another catalog, so later navigation uses the new id.
 */
package plus.spar.si.ui.catalog;

import androidx.fragment.app.Fragment;

import app.catalog2.CatalogCouponListener;
import app.catalog2.CatalogCouponView;
import app.catalog2.PromotionActions;
import app.catalog2.CatalogsListDataLoader;
import app.catalog2.CatalogsListener;
import app.mvp.ServerDataPresenter;

import hu.spar.mobile.R;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogImageCoupon;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogPlainCoupon;
import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CatalogsList;
import plus.spar.si.api.catalog.CouponSubtype;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class CatalogFragment2
        extends ServerDataPresenter<CatalogsListener, CatalogDataLoader.CatalogRequest, CatalogResponse>
        implements PromotionActions, CatalogCouponView, CatalogCouponListener {

    /**
     * Registered under its own loader id in registerLoaders. It is started in onViewCreated and
     * invalidated together with the main data on forceRefresh.
     */
    private CatalogsListDataLoader loader;
    /**
     * Set from the constructor and replaced in onLoadFinishedRequest. It is passed to the details
     * screen and to the coupon dialog.
     */
    private int catalogId;

    public CatalogFragment2(Fragment fragment, CatalogsListener view, int catalogId) {
        super(fragment, view, new CatalogDataLoader.CatalogRequest(catalogId, false));
        this.catalogId = catalogId;
        loader = new CatalogsListDataLoader(new CatalogListListener());
    }

    @Override
    public void openPromotion(final CatalogPromotion promotion, final String category, final long timestamp) {
        openItemDetails(promotion.getId(), category, timestamp);
    }

    public void openItemDetails(final long promotionId, final String category, final long timestamp) {
        // Casts the host activity to MainActivity, so this presenter must be hosted there. The
        // remaining flags are passed through unchanged.
        ScreenNavigator.openCatalogItemsDetailsDefault(((MainActivity) getFragment().getActivity()), catalogId, promotionId, category, false, timestamp, true);
    }

    @Override
    public void addPromotionToList(CatalogPromotion promotion, PromoSetting promo, int origin, String catalogType) {
        // Only the promotion's full item and the catalog type are used. The promo setting and
        // origin are dropped.
        addItemToList(promotion.getFullItem(), catalogType);
    }

    @Override
    public void showCouponActive(CouponSubtype subtype, String couponNumber, FormatUtils.DateRangeStatus dateRangeStatus) {

    }

    @Override
    public void showCouponInactive(CouponSubtype subtype, String couponNumber, FormatUtils.DateRangeStatus dateRangeStatus) {

    }

    /**
     * Reads the card status from DataManager on each call.
     */
    public boolean isNotSuperShopUser() {
        return !DataManager.getInstance().isUserWithSuperShopCard();
    }

    public void addItemToList(final CatalogItem item, final String category) {

        ((BaseFragment) getFragment()).addPromotionToList(item, category, false);
    }

    @Override
    protected boolean isEmpty(CatalogResponse response) {
        // A catalog with no categories counts as empty, even if the response itself arrived.
        return response.getCategories().isEmpty();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The catalog list load starts after the base view setup, which handles the main catalog
        // request.
        loader.load();
    }

    @Override
    protected void registerLoaders() {
        super.registerLoaders();
        registerLoader(R.id.catalog_presenter_list_loader, loader);
    }

    @Override
    public void showSuperShopCardRequired() {
        ScreenOpener.openSuperShopConnect(getFragment());
    }

    @Override
    protected DataLoaderWithCache<CatalogDataLoader.CatalogRequest, CatalogResponse> createDataLoader(DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> listener) {
        return new CatalogDataLoader(listener);
    }

    @Override
    public void forceRefresh() {
        super.forceRefresh();
        // A force refresh also reloads the catalog list, with no request and the force flag set.
        loader.invalidate(null, true);
    }

    @Override
    public void onPlainCouponSelected(CatalogPlainCoupon item, String category, long timestamp) {
        // Activatable plain coupons open the same details screen as promotions. All others open
        // the plain coupon dialog.
        if (item.getFullItem().getCouponSubtype().isActivableCoupon()) {
            openItemDetails(item.getId(), category, timestamp);
        } else {
            ScreenOpener.openPlainCouponDialog(getFragment(), item, category);
        }
    }

    public void onLoadFinishedRequest(CatalogDataLoader.CatalogRequest request, boolean force) {
        // The new request is loaded first and only then remembered as the current catalog id.
        super.loadInputAndRefresh(request, force);
        this.catalogId = request.catalogId;
    }

    @Override
    public void onCouponClicked(CatalogImageCoupon coupon, String category, long timestamp) {
        if (coupon.getFullItem().getCouponSubtype().isActivableCoupon()) {
            openItemDetails(coupon.getId(), category, timestamp);
        } else {
            // Non-activatable image coupons open the coupon dialog, which receives the current
            // catalog id.
            ScreenOpener.openCouponDialog(getFragment(), coupon, catalogId, category, timestamp, false);
        }
    }

    private class CatalogListListener implements DataLoaderListener<CatalogsList, DataLoaderResult<CatalogsList>> {

        @Override
        public void onDataLoaderFinished(int taskId, DataLoaderResult<CatalogsList> result) {
            // Errors are ignored here, so the view keeps whatever it last received, for example
            // preloaded data.
            if (!result.isError()) {
                CatalogsList catalogsList = result.getResponse();
                getView().onCatalogsLoaded(catalogsList);
            }
        }

        @Override
        public void onDataLoaderPreload(int taskId, CatalogsList result) {
            // Preloaded data goes straight to the view, so onCatalogsLoaded can run twice for one
            // load: once with the preload and again with the finished result.
            getView().onCatalogsLoaded(result);
        }
    }
}
