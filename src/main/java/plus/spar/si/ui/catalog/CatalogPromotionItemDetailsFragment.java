/*
 * Fills the promotion details screen from the current item. bindViews puts the picture, title,
 * prices, description, unit prices, brand logos, tailor-made mark, favourites header and
 * preferential layout onto the inflated view. createShareImageView fills a separate view with most
 * of the same data for sharing. The overridden hooks supply the header layout, the price layout
 * ids, the reminder switch state and the three free texts.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.widget.TextView;

import hu.spar.mobile.R;

import java.util.ArrayList;

import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.ui.controls.NetworkImageView;

/**
 * Details screen for a promotion: picture, title and the large price layouts above the common
 * details. Tapping the picture opens it full screen.
 */
public class CatalogPromotionItemDetailsFragment extends CatalogItemDetailsFragment<CatalogPromotion> {

    @Override
    protected int getLayoutRes() {
        return R.layout.partial_catalog_details_header_image_coupon;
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
    protected void setReminderEnabled(boolean isEnabled) {
        // Only the switch is enabled or disabled; its reminder layout is left as it is.
        swReminder.setEnabled(isEnabled);
    }

    @Override
    protected void bindViews(View view) {
        CatalogPromotion promotion = getItem();
        NetworkImageView image = view.findViewById(R.id.img_promo_picture);
        // setViewId runs on the picture before the same view is handed to openImageDetails on a
        // tap.
        setViewId(image);
        loadImage(image, promotion.getPromoPicture());
        // The tap uses the promotion captured at bind time and passes both picture sizes, the
        // title and the id.
        image.setOnClickListener(v -> openImageDetails(promotion.getPromoPicture(), promotion.getPromoPictureLarge(),
                promotion.getPromoTitle(), promotion.getId(), image));
        setPromoTitle((TextView) view.findViewById(R.id.tv_promo_title));
        applyPrices(findPriceViews(view));
        bindDescription(descriptionLayout, tvDescription, expandLayout);
        bindUnitPrices(view);
        bindBrandLogos(promotion.getBrandLogo1(), promotion.getBrandLogo2(), promotion.getBrandLogo3(),
                imgBrandLogo1, imgBrandLogo2, imgBrandLogo3);
        setViewVisible(ivTailor, promotion.isTailorMade());
        updateMyFavouritesHeader();
        // The preview flag and the promotion icon go to the shared preferential layout.
        updatePreferentialLayout(view, promotion.isPreview(), R.drawable.ic_preferential_promotion);
    }

    @Override
    protected View createShareImageView() {
        // The share view is a separate view from the one on screen, so prices, picture, title,
        // description and unit prices are filled into it again.
        View parent = super.createShareImageView();
        CatalogPromotion promotion = getItem();
        applyPrices(findPriceViews(parent));
        loadImage((NetworkImageView) parent.findViewById(R.id.img_promo_picture), promotion.getPromoPicture());
        setPromoTitle((TextView) parent.findViewById(R.id.tv_promo_title));
        setupDescription(parent);
        bindUnitPrices(parent);
        // Unlike in bindViews, the brand logos here come from the full item and are looked up
        // inside the share view.
        bindBrandLogos(promotion.getFullItem(), parent);
        return parent;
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
}
