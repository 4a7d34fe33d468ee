/*
 * Holds the compact price views of a recycler row and applies price formatting to them. bind hands
 * the catalog item to PriceFormatter.bindItemPrice, which calls back into the PriceDisplay methods
 * here to set texts, visibilities, backgrounds and colours. Views are bound in the constructor, so
 * every setter assumes the layout contains all five ids.
 */
package plus.spar.si.ui.recyclerview;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PriceFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.ui.controls.SparTextView;

public class BaseMiniPriceLayoutHolder extends RecyclerView.ViewHolder implements PriceFormatter.PriceDisplay {

    @BindView(R.id.layout_price)
    View priceLayout;

    @BindView(R.id.tv_price)
    SparTextView tvPrice;

    @BindView(R.id.tv_price_currency)
    SparTextView tvPriceCurrency;

    @BindView(R.id.tv_percentage)
    SparTextView tvPercentage;

    @BindView(R.id.full_price_layout)
    View fullPriceLayout;

    public BaseMiniPriceLayoutHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setPercentageText(String percentageText) {
        tvPercentage.setText(percentageText);
    }

    @Override
    public void setPriceVisibility(int priceVisibility) {
        priceLayout.setVisibility(priceVisibility);
    }

    @Override
    public void setPromoVisibility(int promoVisibility) {
        // Promo visibility toggles only the percentage badge, not the price.
        tvPercentage.setVisibility(promoVisibility);
    }

    @Override
    public void setPriceBackgroundRes(@DrawableRes int backgroundRes) {
        priceLayout.setBackgroundResource(backgroundRes);
    }

    @Override
    public void setPercentageBackgroundRes(@DrawableRes int backgroundRes) {
        tvPercentage.setBackgroundResource(backgroundRes);
    }

    @Override
    public void setPriceTextColorRes(int priceColorRes) {
        // The resource id is resolved to a colour int first, and applying that colour to both the
        // price and the currency keeps them the same colour.
        int textColor = ContextCompat.getColor(tvPrice.getContext(), priceColorRes);

        tvPrice.setTextColor(textColor);
        tvPriceCurrency.setTextColor(textColor);
    }

    @Override
    public void setPromoText(String promoText) {
        tvPrice.setText(promoText);
    }

    public void setFullPriceVisible(boolean fullPriceVisible) {
        // GONE, unlike INVISIBLE, frees the space, so the row collapses when the full price is
        // hidden.
        fullPriceLayout.setVisibility(fullPriceVisible ? View.VISIBLE : View.GONE);
    }

    public void bind(CatalogItem item) {
        PriceFormatter.bindItemPrice(item, this, true);
    }
}
