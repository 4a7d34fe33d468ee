/*
 * Fills the details header of a plain coupon with a single large price layout, promo headline,
 * title, description and brand logos, and builds a share image the same way from a separately
 * found view tree. bindPriceLayout is shared by both paths and also marks the price layout as used
 * when the coupon is used. The preferential marker is set in bindViews, where the drawable depends
 * on the barcode type. updatePreferentialLayout re-resolves the stub and layout from whichever
 * view it receives.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.ArrayList;

import plus.spar.si.api.catalog.BarcodeType;
import plus.spar.si.api.catalog.CatalogPlainCoupon;
import plus.spar.si.ui.controls.price.PriceLargeLayout3;
import plus.spar.si.ui.controls.price.PriceUpdater;

public class PlainCouponDetailsFragment extends BaseCouponDetailsFragment<CatalogPlainCoupon> {

    @BindView(R.id.tv_promo_headline)
    TextView tvPromoHeadline;
    @BindView(R.id.tv_promo_title)
    TextView tvPromoTitle;
    @BindView(R.id.price_layout)
    PriceLargeLayout3 priceLayout;

    private ArrayList<PriceUpdater> priceLayouts;

    private void bindPriceLayout(CatalogPlainCoupon coupon, PriceLargeLayout3 priceLayout, ArrayList<PriceUpdater> updaters) {
        // bindPriceLayouts takes a list, so the one layout is wrapped in a fresh single-element
        // list on each call.
        ArrayList<PriceUpdater> priceUpdater = new ArrayList<>();
        priceUpdater.add(priceLayout);
        CatalogPriceUpdater.bindPriceLayouts(priceUpdater, coupon.getFullItem(), true);
        priceLayout.setPromoUsed(coupon.isUsed());
    }

    @Override
    protected View createShareImageView() {
        View parent = super.createShareImageView();

        CatalogPlainCoupon coupon = getItem();

        // The price layout is looked up inside the share view, not taken from the bound field.
        bindPriceLayout(coupon, parent.findViewById(R.id.price_layout), new ArrayList<>());

        setTextWithVisibility((TextView) parent.findViewById(R.id.tv_promo_headline), coupon.getPromoHeadline());
        setPromoTitle((TextView) parent.findViewById(R.id.tv_promo_title));
        setupDescription(parent);
        bindBrandLogos(coupon.getFullItem(), parent);

        return parent;
    }

    @Override
    protected void setupHeader(View view) {
        CatalogPlainCoupon coupon = getItem();

        bindPriceLayout(coupon, this.priceLayout, this.priceLayouts);

        setTextWithVisibility(this.tvPromoHeadline, coupon.getPromoHeadline());
        this.setPromoTitle(this.tvPromoTitle);
        this.bindDescription(descriptionLayout, tvDescription, expandLayout);

        bindBrandLogos(
                coupon.getBrandLogo1(),
                coupon.getBrandLogo2(),
                coupon.getBrandLogo3(),
                imgBrandLogo1,
                imgBrandLogo2,
                imgBrandLogo3
        );
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.partial_catalog_details_header_plain_coupon;
    }

    @Override
    protected String getFreeText1() {
        return getItem().getFreeText1();
    }

    @Override
    protected String getFreeText2() {
        return getItem().getFreeText2();
    }

    @Override
    protected String getFreeText3() {
        return getItem().getFreeText3();
    }

    @Override
    protected int getBackgroundResource() {
        CatalogPlainCoupon coupon = getItem();
        // Same rule as for the image coupon: the full item's background is used only when both
        // objects exist and ViewUtils gives no color for the coupon background; otherwise the base
        // resource is used.
        return coupon != null && coupon.getFullItem() != null && null == ViewUtils.getCouponBackgroundColor(getItem().getCouponBackground(), true)
                ? coupon.getFullItem().getBackground()
                : super.getBackgroundResource();
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        CatalogPlainCoupon coupon = getItem();
        updatePreferentialLayout(
                view,
                coupon.isPreview(),
                coupon.getBarcodeType() == BarcodeType.QR_CODE ? R.drawable.ic_preferential_catalog : R.drawable.ic_preferential_coupon);
    }

    @Override
    protected void updatePreferentialLayout(View view, boolean propertyValue, int drawable) {
        // Re-read from the given view on each call, so the base method works on that view's stub
        // and layout rather than on ones found earlier in another hierarchy.
        this.preferentialLayoutStub = view.findViewById(R.id.preferential_layout_stub);
        this.preferentialLayout = view.findViewById(R.id.preferential_layout);
        super.updatePreferentialLayout(view, propertyValue, drawable);
    }

    //region lifecycle

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared after the base teardown so the fragment keeps no reference into the destroyed
        // view tree.
        this.preferentialLayout = null;
        this.preferentialLayoutStub = null;
    }

    //endregion
}
