/*
 * Presenter for the MySpar inbox screen. It turns catalog, CMS and container coupons into recycler
 * items, with unused catalog coupons sorted ahead of used ones. It sends coupon and catalog clicks
 * to screens, dialogs, web views or deep links, and passes coupon activation results and errors on
 * to the view. There are two inbox loaders. The base presenter's loader comes from
 * createDataLoader and is destroyed after each result. A separate inboxLoader is registered under
 * the deep-link loader id, and its listener either shows the response or clears the fragment's
 * deep link.
 */
package plus.spar.si.ui.myspar;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics2.AnalyticsDispatcher;

import app.catalog2.CatalogCouponListener;
import app.catalog2.CatalogCouponView;
import app.catalog2.CouponActionListener;
import app.catalog2.PromotionActions;

import app.error.MySparInboxDataLoader;
import app.error.MySparInboxView;

import app.main.listener.Refreshable;

import app.mvp.ServerDataPresenter;

import catalog.presenters.CatalogActions;

import hu.spar.mobile.R;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.catalog.CatalogImageCoupon;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogPlainCoupon;
import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.catalog.ContainerCoupon;
import plus.spar.si.api.catalog.CouponSubtype;
import plus.spar.si.api.catalog.MyFavouritesSelectionManager;
import plus.spar.si.api.catalog.PromoType;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.api.myspar.MySparInboxResponse;
import plus.spar.si.api.myspar.activatable.ActivableUpdatedStatus;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsInterface;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.DeepLinkingActivity;
import plus.spar.si.ui.catalog.CmsCouponRecyclerItem;
import plus.spar.si.ui.catalog.ContainerCouponRecyclerItem;
import plus.spar.si.ui.catalog.CouponImageItem;
import plus.spar.si.ui.catalog.CouponMarginType;
import plus.spar.si.ui.catalog.CouponPlainItem;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;
import plus.spar.si.ui.utils.ShortcutsManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

public class MySparInboxPresenter extends ServerDataPresenter<MySparInboxView, Void, MySparInboxResponse> implements
        CatalogCouponView,
        CatalogCouponListener,
        CouponActionListener,
        ActivatableCouponsInterface,
        CatalogActions,
        PromotionActions,
        Refreshable {

    /**
     * This loader has its own listener, so its results skip this presenter's onDataLoaderFinished
     * and go to InboxLoaderListener. It is registered in registerLoaders.
     */
    private final MySparInboxDataLoader inboxLoader = new MySparInboxDataLoader(new InboxLoaderListener());

    MySparInboxPresenter(Fragment fragment, MySparInboxView view) {
        super(fragment, view);
    }

    /**
     * PromotionCoupon items become image items and InboxCoupon items become plain items. Any other
     * type returns null, and addCatalogItems skips that item.
     */
    private RecyclerViewItem createCatalogItem(String catalogId, CatalogItem item, CouponMarginType marginType) {
        switch (item.getType()) {
            case PromotionCoupon:
                return new CouponImageItem(this, item, catalogId, marginType);
            case InboxCoupon:
                return new CouponPlainItem(this, item, catalogId, marginType);
        }
        return null;
    }

    // Unused coupons are placed before used ones
    private static int compareByUsage(CatalogItem coupon1, CatalogItem coupon2) {
        // Example: an unused coupon1 with a used coupon2 returns -1, so coupon1 sorts first. Two
        // used or two unused coupons return 0, and because Collections.sort is stable they keep
        // their incoming order.
        boolean onlySecondUsed = !coupon1.isUsed() && coupon2.isUsed();
        if (onlySecondUsed) {
            return -1;
        }

        boolean onlyFirstUsed = coupon1.isUsed() && !coupon2.isUsed();
        if (onlyFirstUsed) {
            return 1;
        }

        return 0;
    }

    /**
     * Static accessor that the inner listener uses to reach this presenter's inboxLoader field.
     */
    static MySparInboxDataLoader getInboxLoader(MySparInboxPresenter presenter) {
        return presenter.inboxLoader;
    }

    public void addCatalogItems(RecyclerViewAdapter adapter, String catalogId, List<CatalogItem> items, CouponMarginType margin) {
        // Sorts the caller's list in place, so the list must be mutable and the caller sees the
        // new order. For example, [used A, unused B, used C] becomes [B, A, C].
        Collections.sort(items, (item1, item2) -> compareByUsage(item1, item2));
        for (CatalogItem item : items) {
            RecyclerViewItem itemView = createCatalogItem(catalogId, item, margin);
            if (itemView != null) {
                adapter.add(itemView);
            }
        }
    }

    public RecyclerViewItem createCmsCouponItem(CmsCoupon coupon, String catalogId, boolean marginTop) {
        return new CmsCouponRecyclerItem(this, coupon, catalogId, marginTop);
    }

    public RecyclerViewItem createContainerCouponItem(ContainerCoupon coupon) {
        return new ContainerCouponRecyclerItem(this, coupon);
    }

    /**
     * Always loads with no input. A forced reload also calls invalidate on the same loader after
     * the load call.
     */
    public void reloadInbox(boolean force) {
        inboxLoader.load(null, force);
        if (force) {
            inboxLoader.invalidate(null, true);
        }
    }

    @Override
    public void openCatalogDetails(Catalog catalog) {

        // Does nothing unless the fragment is attached to a MainActivity.
        FragmentActivity activity = getFragment().getActivity();
        if (activity instanceof MainActivity) {
            // FIRST_FLOW catalogs open the favourites start screen. Other catalogs first seed the
            // selection manager with the catalog, then open the first selection step with the
            // catalog wrapped in a CatalogResponse.
            if (catalog.getPromoType() == PromoType.FIRST_FLOW) {
                ScreenNavigator.openFavouritesStart((MainActivity) activity, catalog);
            } else {
                MyFavouritesSelectionManager.getInstance().initSelection(catalog);
                ScreenNavigator.openFavouritesCatalogFirstStep((MainActivity) activity, new CatalogResponse(catalog));
            }
        }
    }

    @Override
    protected boolean isEmpty(MySparInboxResponse data) {
        // The base presenter never treats any inbox response as empty.
        return false;
    }

    public void openProductSearch() {

        FragmentActivity activity = getFragment().getActivity();
        if (activity instanceof MainActivity) {
            // Opens the EAN search under the localized product search title and records use of the
            // "productsearch" shortcut, but only when hosted in a MainActivity.
            ScreenNavigator.openEanSearch((MainActivity) activity, activity.getString(R.string.general_product_search_title));
            ShortcutsManager.INSTANCE.reportShortcutUsed("productsearch");
        }
    }

    public void openHomeSection() {
        FragmentActivity activity = getFragment().getActivity();
        if (activity instanceof MainActivity) {
            ScreenNavigator.openTailorMadeCatalog((MainActivity) activity, false);
        }
    }

    @Override
    public void onContainerCouponClick(ContainerCoupon coupon) {
        // A null or empty URL does nothing. A deep link is handled inside the app, and any other
        // URL opens in a web view under the CMS coupon web view id. Each path logs its own
        // analytics event with the coupon id.
        String url = coupon.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (DeepLinkingActivity.isDeepLink(url)) {
                DeepLinkingActivity.handleLink(getFragment().getActivity(), url, null);
                AnalyticsDispatcher.getInstance().onCmsContainerCouponDeepLinkOpened(coupon.getId());
            } else {
                ScreenOpener.openWebView(getFragment().getActivity(), R.id.webview_cms_coupon, null, url);
                AnalyticsDispatcher.getInstance().onCmsContainerCouponUrlOpened(coupon.getId());
            }
        }
    }

    @Override
    public void onCmsCouponClick(@NotNull CmsCoupon coupon, String catalogId) {
        // A coupon without a barcode opens the full details screen. A coupon with a barcode opens
        // the coupon dialog.
        if (coupon.getBarcode() == null) {
            ScreenNavigator.openCmsCouponDetails((MainActivity) getFragment().getActivity(), coupon, catalogId, true);
        } else {
            ScreenOpener.openCmsCouponDialog(getFragment(), coupon, catalogId);
        }
    }

    /**
     * Hands the promotion's full item and catalog id to the hosting fragment, which must be a
     * BaseFragment.
     */
    @Override
    public void addPromotionToList(CatalogPromotion promotion, PromoSetting promoSetting, int pageNumber, String catalogId) {
        ((BaseFragment) getFragment()).addPromotionToList(promotion.getFullItem(), catalogId, false);
    }

    /**
     * A coupon shown as active is deactivated through the manager. This presenter is passed as the
     * ActivatableCouponsInterface that the manager reports to.
     */
    @Override
    public void showCouponActive(CouponSubtype couponSubtype, String id, FormatUtils.DateRangeStatus status) {
        ActivatableCouponsManager.INSTANCE.deactivateCoupon(couponSubtype, id, false, status, this);
    }

    @Override
    public void onSuperShopConnectClicked() {
        ScreenOpener.openSuperShopConnect(getFragment());
    }

    /**
     * Forwards the manager's update for a catalog straight to the view.
     */
    @Override
    public void activatableCouponUpdated(@NotNull String catalogId, @NotNull ActivableUpdatedStatus status) {
        getView().activatableCouponUpdated(catalogId, status);
    }

    /**
     * super runs first so the base loaders are registered, and then the inbox loader is added
     * under the deep-link loader id.
     */
    @Override
    protected void registerLoaders() {
        super.registerLoaders();
        registerLoader(R.id.my_spar_inbox_deep_link_dataloader, inboxLoader);
    }

    /**
     * Activatable coupons open the details screen; all other coupons open the plain coupon dialog.
     */
    @Override
    public void onPlainCouponSelected(CatalogPlainCoupon coupon, String catalogId, long itemId) {
        if (coupon.getFullItem().getCouponSubtype().isActivableCoupon()) {
            ScreenNavigator.openPlainCouponDetails((MainActivity) getFragment().getActivity(), coupon, catalogId);
        } else {
            ScreenOpener.openPlainCouponDialog(getFragment(), coupon, catalogId);
        }
    }

    /**
     * The base presenter's loader is a second MySparInboxDataLoader, separate from inboxLoader,
     * and it reports to the listener the base class supplies.
     */
    @Override
    protected DataLoaderWithCache<Void, MySparInboxResponse> createDataLoader(DataLoaderListener<MySparInboxResponse, DataLoaderResult<MySparInboxResponse>> listener) {
        return new MySparInboxDataLoader(listener);
    }

    @Override
    public void onSuperCouponTeaserClicked() {
        // Opens the SuperShop coupons deep link.
        ScreenOpener.openDeepLink(getFragment().getActivity(), DeepLinkingActivity.buildSuperShopCouponsLink());
    }

    @Override
    public void showCouponInactive(CouponSubtype couponSubtype, String id, FormatUtils.DateRangeStatus status) {
        // Exclusive coupons go through activateExclusiveCoupon with their id only. Every other
        // subtype goes through activateCoupon with its subtype.
        if (couponSubtype == CouponSubtype.ActivatableExclusivelyCoupon) {
            ActivatableCouponsManager.INSTANCE.activateExclusiveCoupon(id, false, status, this);
        } else {
            ActivatableCouponsManager.INSTANCE.activateCoupon(couponSubtype, id, false, status, this);
        }
    }

    @Override
    public void openPromotion(CatalogPromotion promotion, String catalogId, long itemId) {
        ScreenNavigator.openPromotionDetails((MainActivity) getFragment().getActivity(), promotion, catalogId);
    }

    /**
     * Handles results from the base presenter's loader only. After the base handling runs, that
     * loader is destroyed on both success and failure.
     */
    @Override
    public void onDataLoaderFinished(int dataLoaderId, DataLoaderResult<MySparInboxResponse> result) {
        super.onDataLoaderFinished(dataLoaderId, result);
        destroyDataLoader();
    }

    /**
     * This method and the two after it pass coupon activation dialogs from the manager straight to
     * the view.
     */
    @Override
    public void showActivableCouponDateRangeNotValidDialog() {
        getView().showActivableCouponDateRangeNotValidDialog();
    }

    @Override
    public void showDialogError(@Nullable Throwable throwable, int titleResource) {
        getView().showDialogError(throwable, titleResource);
    }

    @Override
    public void showExclusiveCouponErrorDialog(@NotNull String id) {
        getView().showExclusiveCouponErrorDialog(id);
    }

    /**
     * Same split as plain coupons: activatable coupons open the image coupon details screen, and
     * the rest open the catalog image coupon.
     */
    @Override
    public void onCouponClicked(CatalogImageCoupon coupon, String catalog, long itemId) {
        if (coupon.getFullItem().getCouponSubtype().isActivableCoupon()) {
            ScreenNavigator.openImageCouponDetails((MainActivity) getFragment().getActivity(), coupon, catalog);
        } else {
            ScreenOpener.openCatalogImageCoupon(getFragment(), coupon, catalog);
        }
    }

    /**
     * Opens the activated favourites screen for the catalog rather than removing anything here.
     */
    @Override
    public void removeCatalog(Catalog catalog) {
        ScreenNavigator.openActivatedFavourites((MainActivity) getFragment().getActivity(), catalog, false);
    }

    /**
     * Returns true when at least one CMS coupon item was added, so an empty list returns false.
     */
    public boolean addCmsCouponItems(RecyclerViewAdapter adapter,
                                     List<CmsCoupon> cmsCoupons,
                                     String catalogId,
                                     boolean useHeaderMargin) {
        boolean addedViews = false;
        for (CmsCoupon coupon : cmsCoupons) {
            RecyclerViewItem itemView = createCmsCouponItem(coupon, catalogId, useHeaderMargin);
            if (itemView != null) {
                adapter.add(itemView);
                addedViews = true;
            }
        }

        return addedViews;
    }

    /**
     * Returns true when at least one container coupon item was added, so an empty list returns
     * false.
     */
    public boolean addContainerCouponItems(RecyclerViewAdapter adapter,
                                           List<ContainerCoupon> containerCoupons) {
        boolean addedViews = false;
        for (ContainerCoupon coupon : containerCoupons) {
            RecyclerViewItem itemView = createContainerCouponItem(coupon);
            if (itemView != null) {
                adapter.add(itemView);
                addedViews = true;
            }
        }

        return addedViews;
    }

    /**
     * Receives only inboxLoader results. Preload data is ignored.
     */
    private class InboxLoaderListener implements DataLoaderListener<MySparInboxResponse, DataLoaderResult<MySparInboxResponse>> {

        @Override
        public void onDataLoaderPreload(int dataLoaderId, MySparInboxResponse response) {

        }

        @Override
        public void onDataLoaderFinished(int dataLoaderId, DataLoaderResult<MySparInboxResponse> result) {
            // The loader is destroyed before the result is looked at, on every outcome.
            getInboxLoader(MySparInboxPresenter.this).destroy();

            // An error or a missing response clears the deep link on the hosting fragment, which
            // must be a MySparBaseFragment. Otherwise the response is shown on the view.
            if (result.getException() != null || result.getResponse() == null) {
                ((MySparBaseFragment) getFragment()).clearDeepLink();
            } else {
                getView().showData(result.getResponse());
            }
        }
    }
}
