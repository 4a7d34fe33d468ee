/*
 * Fills the details header of an image coupon with its promo picture, title, four large price
 * layouts, description, unit prices, brand logos and preferential marker, and builds a matching
 * share image from a separate view tree. The bound price layouts are gathered into priceLayouts in
 * onViewCreated before the base class runs, and setupHeader hands that list to applyPrices.
 * createShareImageView repeats the same binding on the parent's share view by looking each view up
 * by id. It reads the picture and logos from the coupon's full item rather than from the coupon
 * itself.
 */
package plus.spar.si.ui.catalog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.ArrayList;

import plus.spar.si.api.catalog.CatalogImageCoupon;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.price.PriceLargeLayout1;
import plus.spar.si.ui.controls.price.PriceLargeLayout5;
import plus.spar.si.ui.controls.price.PriceLargeLayout6;
import plus.spar.si.ui.controls.price.PriceLargeLayout7;
import plus.spar.si.ui.controls.price.PriceUpdater;

public class ImageCouponDetailsFragment extends BaseCouponDetailsFragment<CatalogImageCoupon> {

    @BindView(R.id.img_promo_picture)
    NetworkImageView imgPromoPicture;
    @BindView(R.id.tv_promo_title)
    TextView tvPromoTitle;
    @BindView(R.id.price_layout_1)
    PriceLargeLayout1 priceLayout1;
    @BindView(R.id.price_layout_5)
    PriceLargeLayout5 priceLayout5;
    @BindView(R.id.price_layout_6)
    PriceLargeLayout6 priceLayout6;
    @BindView(R.id.price_layout_7)
    PriceLargeLayout7 priceLayout7;

    /**
     * Price layouts 1, 5, 6 and 7, in that order; filled in onViewCreated and read by setupHeader.
     */
    private ArrayList<PriceUpdater> priceLayouts;

    @Override
    protected View createShareImageView() {
        // The share view is a hierarchy separate from the fragment's bound views, so every view
        // below is found by id inside it and the bound fields are left untouched.
        View parent = super.createShareImageView();

        CatalogImageCoupon coupon = getItem();
        CatalogItem fullItem = coupon.getFullItem();
        applyPrices(findPriceViews(parent));
        NetworkImageView imgPromoPicture = parent.findViewById(R.id.img_promo_picture);
        loadImage(imgPromoPicture, fullItem.getPromoPicture());
        TextView tvPromoTitle = parent.findViewById(R.id.tv_promo_title);
        setPromoTitle(tvPromoTitle);
        setupDescription(parent);
        bindUnitPrices(parent);
        bindBrandLogos(fullItem, parent);

        return parent;
    }

    @Override
    protected ArrayList<Integer> getPriceViewIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.id.price_layout_1);
        ids.add(R.id.price_layout_5);
        ids.add(R.id.price_layout_6);
        ids.add(R.id.price_layout_7);
        return ids;
    }

    @Override
    protected void setupHeader(View view) {
        CatalogImageCoupon coupon = getItem();

        setViewId(this.imgPromoPicture);

        applyPrices(this.priceLayouts);

        this.loadImage(imgPromoPicture, coupon.getPromoPicture());
        this.setPromoTitle(tvPromoTitle);
        this.bindDescription(descriptionLayout, tvDescription, expandLayout);
        this.bindPriceViews(tvUnitNormalPrice1, tvUnitNormalPrice2, tvUnitNormalPrice3, tvUnitNormalPrice4, tvUnitNormalPrice5, tvPriceText, tvUnitPrice1, tvUnitPrice2, tvUnitPrice3, tvUnitPrice4, tvUnitPrice5);
        this.bindBrandLogos(
                coupon.getBrandLogo1(),
                coupon.getBrandLogo2(),
                coupon.getBrandLogo3(),
                imgBrandLogo1,
                imgBrandLogo2,
                imgBrandLogo3);
        this.updatePreferentialLayout(view, coupon.isPreview(), R.drawable.ic_preferential_promotion);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.partial_catalog_details_header_image_coupon;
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
        CatalogImageCoupon coupon = getItem();
        // Uses the full item's own background only when the coupon and its full item both exist
        // and ViewUtils yields no color for the coupon background. A coupon with a resolvable
        // background color, or with no full item, falls back to the base resource.
        return coupon != null && coupon.getFullItem() != null && null == ViewUtils.getCouponBackgroundColor(getItem().getCouponBackground(), true)
                ? coupon.getFullItem().getBackground()
                : super.getBackgroundResource();
    }

    @OnClick(R.id.img_promo_picture)
    void onImageClicked() {
        CatalogImageCoupon item = getItem();
        // The image view itself is passed along with the small and large picture URLs, the title
        // and the id.
        openImageDetails(item.getPromoPicture(), item.getPromoPictureLarge(), item.getPromoTitle(), item.getId(), imgPromoPicture);
    }

    //region lifecycle

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Rebuilt on every view creation because the bound layouts are new view instances each
        // time. The list is filled before super.onViewCreated so that it is ready for setupHeader.
        this.priceLayouts = new ArrayList<>();
        priceLayouts.add(priceLayout1);
        priceLayouts.add(priceLayout5);
        priceLayouts.add(priceLayout6);
        priceLayouts.add(priceLayout7);
        super.onViewCreated(view, savedInstanceState);
    }

    //endregion
}
