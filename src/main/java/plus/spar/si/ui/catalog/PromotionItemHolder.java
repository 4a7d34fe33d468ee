/*
 * Holds the views of one promotion row in a list and exposes setters that fill them: title,
 * quantity, validity, image, highlights, prices, add button and several markers. The two price
 * layouts are gathered once in the constructor into priceLayouts, which bindFullItem hands to
 * CatalogPriceUpdater. The selected overlay and the preferential marker may be absent from the
 * layout, so they are inflated from view stubs only when first needed. The resulting view is kept
 * in the field so that later calls reuse it.
 */
package plus.spar.si.ui.catalog;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.PriceFormatter;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.ArrayList;

import plus.spar.si.api.catalog.CatalogAppLayoutType;
import plus.spar.si.api.catalog.CatalogPromotion;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.controls.price.PriceLargeLayout1;
import plus.spar.si.ui.controls.price.PriceLargeLayout7;
import plus.spar.si.ui.controls.price.PriceUpdater;

public class PromotionItemHolder extends BaseAnimationViewHolder {

    @BindView(R.id.root)
    View root;
    @BindView(R.id.img_promotion)
    NetworkImageView image;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.btn_add)
    LinearLayout btnAdd;
    @BindView(R.id.btn_add_text)
    TextView btnAddText;
    @BindView(R.id.highlights_container)
    View highlightsContainer;
    @BindView(R.id.tv_highlight)
    SparTextView tvHighlight;
    @BindView(R.id.tv_highlight1)
    SparTextView tvHighlight1;
    @BindView(R.id.tv_highlight2)
    SparTextView tvHighlight2;
    @BindView(R.id.tv_expired)
    View tvExpired;
    @BindView(R.id.price_layout_1)
    PriceLargeLayout1 priceLayout1;
    @BindView(R.id.price_layout_7)
    PriceLargeLayout7 priceLayout7;
    @BindView(R.id.iv_top_promotion)
    ImageView ivTopPromotion;
    @BindView(R.id.iv_tailor)
    View ivTailor;
    @BindView(R.id.btn_add_iv)
    ImageView ivButtonImage;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    /**
     * Optional because the row layout may not contain this stub, in which case the field is null.
     */
    @BindView(R.id.selected_overlay_stub)
    @Nullable
    ViewStub selectedOverlayStub;
    @BindDrawable(R.drawable.btn_primary_background_selector)
    Drawable primaryBgSelector;
    @BindDrawable(R.drawable.btn_secondary_background_selector)
    Drawable secondaryBgSelector;
    /**
     * Null until the stub is inflated, unless the layout already holds the overlay.
     */
    @BindView(R.id.selected_overlay)
    @Nullable
    View selectedOverlay;

    @BindView(R.id.preferential_layout_stub)
    @Nullable
    ViewStub preferentialLayoutStub;

    @BindView(R.id.preferential_layout)
    @Nullable
    View preferentialLayout;

    @BindColor(R.color.spar_red)
    int redColor;

    @BindColor(R.color.spar_white)
    int whiteColor;

    /**
     * Price layouts 1 and 7, in that order, built once because the holder keeps the same views for
     * its whole life.
     */
    private final ArrayList<PriceUpdater> priceLayouts;

    public PromotionItemHolder(View view) {
        super(view);
        // Binding must come before the list is built; otherwise the two price layout fields would
        // still be null when added.
        ButterKnife.bind(this, view);
        this.priceLayouts = new ArrayList<>();
        priceLayouts.add(priceLayout1);
        priceLayouts.add(priceLayout7);
    }

    //region Public API

    private void ensureSelectedOverlay() {
        // Inflates at most once, because after the first call selectedOverlay is set. A layout
        // with neither stub nor overlay leaves it null.
        if (selectedOverlay == null && selectedOverlayStub != null) {
            selectedOverlay = selectedOverlayStub.inflate();
        }
    }

    public void setSelectedOverlayVisible(boolean visible) {
        ensureSelectedOverlay();
        ViewUtils.setVisibleOrGone(visible, selectedOverlay);
    }

    public void setTailorVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(visible, ivTailor);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTopPromotionVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(visible, ivTopPromotion);
    }

    public void setValidityText(String validityText) {
        // Null or empty text hides the view. The text is set only when the view is shown, so a
        // hidden view keeps its previous text.
        boolean visible = !TextUtils.isEmpty(validityText);
        ViewUtils.setVisibleOrGone(visible, tvValidity);
        if (visible) {
            tvValidity.setText(validityText);
        }
    }

    public void bindFullItem(CatalogPromotion catalogPromotion) {
        CatalogPriceUpdater.bindPriceLayouts(this.priceLayouts, catalogPromotion.getFullItem(), true);
    }

    public void setButtonImageVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(visible, ivButtonImage);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        // Clears the image when the row is recycled so that a reused row does not show the
        // previous promotion's picture while the next one loads.
        this.image.load(null);
    }

    public void setAddButton(@StringRes int addTextId, boolean addEnabled, boolean isPrimary, View.OnClickListener clickListener) {
        btnAddText.setText(addTextId);
        btnAdd.setEnabled(addEnabled);
        btnAdd.setOnClickListener(clickListener);
        // Primary buttons get the primary background with white text; secondary ones get the
        // secondary background with red text.
        btnAdd.setBackground(isPrimary ? primaryBgSelector : secondaryBgSelector);
        btnAddText.setTextColor(isPrimary ? whiteColor : redColor);

    }

    public void setButtonImage(int drawableId) {
        this.ivButtonImage.setImageDrawable(ViewUtils.getCompatDrawable(ivButtonImage.getContext(), drawableId));
    }

    public void setExpired(boolean expired) {
        if (expired) {
            // INVISIBLE rather than GONE keeps the space of both views, so the row layout does not
            // shift when a promotion expires.
            tvExpired.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.INVISIBLE);
        } else {
            tvExpired.setVisibility(View.INVISIBLE);
            btnAdd.setVisibility(View.VISIBLE);
        }
    }

    public void setHighlights(CatalogAppLayoutType appLayout, String freeText0, String freeText1, String freeText2, boolean showCosPromoLabel) {
        PriceFormatter.bindPromotionLabels(appLayout, freeText0, freeText1, freeText2, tvHighlight, tvHighlight1, tvHighlight2, showCosPromoLabel, highlightsContainer);
    }

    public void setImage(String imageUrl) {
        image.load(imageUrl);
    }

    public void setPreferentialVisible(boolean isPreferential) {
        // The returned view replaces preferentialLayout, so the next call passes the current view
        // back in alongside the stub.
        preferentialLayout = ViewUtils.showOrInflate(isPreferential, preferentialLayout, preferentialLayoutStub, R.drawable.ic_preferential_promotion);
    }

    public void setQuantity(String text) {
        tvQuantity.setText(text);
    }
    //endregion
}
