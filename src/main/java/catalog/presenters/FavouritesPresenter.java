/*
 * Presenter for the favourites catalog screen. It loads through FavouritesCatalogDataLoader, which
 * invalidates itself on favourites, shopping list and user events, and turns list callbacks into
 * favourites actions. Adding a promotion toggles its selection in the MyFavouritesSelectionManager
 * singleton. SuperShop connect and catalog opening go through ScreenOpener, while promotion
 * details and the full favourites catalog open through ScreenNavigator with counts taken from the
 * view. Coupon callbacks do nothing.
 */
package catalog.presenters;

import androidx.fragment.app.Fragment;

import app.catalog2.CatalogCouponListener;
import app.catalog2.CatalogCouponView;
import app.catalog2.PromotionActions;
import app.mvp.ServerDataPresenter;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.catalog.CatalogImageCoupon;
import plus.spar.si.api.catalog.CatalogPlainCoupon;
import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CouponSubtype;
import plus.spar.si.api.catalog.MyFavouritesSelectionManager;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.catalog.CatalogDataLoader;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class FavouritesPresenter extends ServerDataPresenter<FavouritesView, CatalogDataLoader.CatalogRequest, CatalogResponse> implements PromotionActions, CatalogCouponView, CatalogCouponListener {

    /**
     * Catalog type the request was built from, reused when opening promotion details.
     */
    private final int catalogType;

    public FavouritesPresenter(Fragment fragment, FavouritesView view, int catalogType) {
        super(fragment, view, new CatalogDataLoader.CatalogRequest(catalogType, false));
        this.catalogType = catalogType;
    }

    @Override
    public void addPromotionToList(CatalogPromotion promo, PromoSetting promoSetting, int position, String title) {
        // The promo number, not the id, is the selection key, and position tells the manager which
        // item changed. The title is ignored.
        MyFavouritesSelectionManager.getInstance().toggleSelection(getFragment(), position, promo.getPromoNumber(), promoSetting);
    }

    @Override
    public void showCouponActive(CouponSubtype type, String catalogItemId, FormatUtils.DateRangeStatus dateRangeStatus) {
    }

    @Override
    public void onSuperShopConnect() {
        // Unlike CatalogPresenter, this screen forwards SuperShop connect to a real screen.
        ScreenOpener.openSuperShopConnect(getFragment());
    }

    @Override
    public void onPlainCouponSelected(CatalogPlainCoupon plainCoupon, String title, long listId) {
        // not connected to any action in general
    }

    @Override
    protected DataLoaderWithCache<CatalogDataLoader.CatalogRequest, CatalogResponse> createDataLoader(DataLoaderListener<CatalogResponse, DataLoaderResult<CatalogResponse>> dataLoaderListener) {
        return new FavouritesCatalogDataLoader(dataLoaderListener);
    }

    @Override
    public void showCouponInactive(CouponSubtype type, String catalogItemId, FormatUtils.DateRangeStatus dateRangeStatus) {
    }

    @Override
    public void openPromotion(CatalogPromotion promo, String title, long listId) {
        // The title argument is turned into a favourites category title before navigating.
        // Requires MainActivity as the host activity and passes the view's current promo count and
        // false, where CatalogPresenter passes 0 and true.
        ScreenNavigator.openCatalogItemsDetails((MainActivity) getFragment().getActivity(), catalogType, promo.getId(), FormatUtils.favouritesCategoryTitle(getFragment().getContext(), title), getView().getPromoSetting(), getView().getPromoCount(), false, false, listId, false);
    }

    @Override
    public void onCouponClicked(CatalogImageCoupon coupon, String catalogItemId, long listId) {
        // not connected to any action
    }

    @Override
    protected boolean isEmpty(CatalogResponse data) {
        // Judged by the favourites-specific check, not by the category list as in
        // CatalogPresenter.
        return data.isMyFavouritesCatalogEmpty();
    }

    public void showFavouritesCatalog(CatalogResponse catalog) {
        // Passes one more than the view's promo count; for example, 3 promos gives 4. Requires
        // MainActivity as the host activity.
        ScreenNavigator.openFavouritesCatalog((MainActivity) getFragment().getActivity(), catalog, getView().getPromoCount() + 1);
    }

    public void openCatalog(Catalog catalog, int position, int catalogCount) {
        // Opens the activate dialog for the catalog at position among catalogCount catalogs.
        ScreenOpener.openMyFavouritesActivateDialog(getFragment(), catalog, position, catalogCount);
    }
}
