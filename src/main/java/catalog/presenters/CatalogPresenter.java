/*
 * Presenter for a catalog screen that loads a CatalogResponse through CatalogDataLoader for its
 * catalog type, with the request's second flag set to true. It turns promotion and coupon
 * callbacks from the list into actions: adding a promotion goes to the hosting BaseFragment, and
 * opening one navigates to catalog item details through ScreenNavigator. SuperShop connect and the
 * coupon callbacks do nothing here. Data counts as empty when it has no categories.
 */
package catalog.presenters;

import androidx.fragment.app.Fragment;

import app.catalog2.CatalogCouponListener;
import app.catalog2.CatalogCouponView;
import app.catalog2.PromotionActions;
import app.mvp.ServerDataPresenter;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.catalog.CatalogImageCoupon;
import plus.spar.si.api.catalog.CatalogPlainCoupon;
import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CouponSubtype;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.catalog.CatalogDataLoader;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class CatalogPresenter extends ServerDataPresenter<CatalogView, CatalogDataLoader.CatalogRequest, CatalogResponse> implements PromotionActions, CatalogCouponView, CatalogCouponListener {

    /**
     * Catalog type the request was built from, reused when opening promotion details.
     */
    private final int catalogType;

    public CatalogPresenter(Fragment fragment, CatalogView view, int catalogType) {
        super(fragment, view, new CatalogDataLoader.CatalogRequest(catalogType, true));
        this.catalogType = catalogType;
    }

    @Override
    public void addPromotionToList(CatalogPromotion promo, PromoSetting promoSetting, int fragmentId, String title) {
        BaseFragment baseFragment = (BaseFragment) getFragment();
        // Requires the fragment to be a BaseFragment, otherwise a ClassCastException is thrown.
        // promoSetting and fragmentId are ignored; only the full item and the title are passed,
        // with false.
        baseFragment.addPromotionToList(promo.getFullItem(), title, false);
    }

    @Override
    public void showCouponActive(CouponSubtype type, String catalogItemId, FormatUtils.DateRangeStatus dateRangeStatus) {
    }

    @Override
    public void onSuperShopConnect() {
    }

    @Override
    public void onPlainCouponSelected(CatalogPlainCoupon plainCoupon, String title, long listId) {
        // not connected to any action in general
    }

    @Override
    protected DataLoaderWithCache<CatalogDataLoader.CatalogRequest, CatalogResponse> createDataLoader(DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> dataLoaderListener) {
        return new CatalogDataLoader(dataLoaderListener);
    }

    @Override
    public void showCouponInactive(CouponSubtype type, String catalogItemId, FormatUtils.DateRangeStatus dateRangeStatus) {
    }

    @Override
    public void openPromotion(CatalogPromotion promo, String catalogItemId, long listId) {
        // Requires the host activity to be MainActivity. Passes the catalogItemId argument, a
        // promo count of 0 and true as the next flag, where FavouritesPresenter passes a category
        // title, the view's promo count and false.
        ScreenNavigator.openCatalogItemsDetails((MainActivity) getFragment().getActivity(), catalogType, promo.getId(), catalogItemId, getView().getPromoSetting(), 0, true, false, listId, false);
    }

    @Override
    public void onCouponClicked(CatalogImageCoupon coupon, String catalogItemId, long listId) {
        // not connected to any action
    }

    @Override
    protected boolean isEmpty(CatalogResponse data) {
        // getCategories() must not return null; an empty category list is what ServerDataPresenter
        // is told is empty data.
        return data.getCategories().isEmpty();
    }

}
