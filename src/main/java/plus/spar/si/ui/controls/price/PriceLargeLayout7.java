/*
 * Shows a promotional price block from a CatalogItem: a first row with a strike image, a second
 * row made of three texts, and the integer price. The child layout is inflated in the constructor,
 * its views are bound in onFinishInflate, and update fills all rows in one pass. Row 1 and the
 * price row hide on empty text, while the three-part row needs all three texts to be shown.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.Price;
import plus.spar.si.ui.controls.RoundedWidthWrappingConstraintLayout;
import plus.spar.si.ui.controls.SparTextView;

public class PriceLargeLayout7 extends RoundedWidthWrappingConstraintLayout
        implements PriceUpdater {

    @BindView(R.id.layout_main_row_1)
    View mainRow1Layout;

    @BindView(R.id.tv_main_row_1)
    SparTextView tvMainRow1;

    @BindView(R.id.iv_main_row_1_striked)
    ImageView ivMainRow1Striked;

    @BindView(R.id.layout_main_row_2_X)
    View mainRow2xLayout;

    @BindView(R.id.tv_main_row_2_1)
    SparTextView tvMainRow21;

    @BindView(R.id.tv_main_row_2_2)
    SparTextView tvMainRow22;

    @BindView(R.id.tv_main_row_2_3)
    SparTextView tvMainRow23;

    @BindView(R.id.layout_price)
    View priceLayout;

    @BindView(R.id.tv_price)
    SparTextView tvPrice;

    public PriceLargeLayout7(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        // getLayoutRes is overridable and called during construction, so a subclass's own fields
        // are not yet set when an override runs.
        ViewUtils.inflateChildWithAttach(this, getLayoutRes(), true);
    }

    @Override
    public void update(CatalogItem item, boolean showPromoPrice, boolean isPromoPriceHighlight) {
        // Rows are filled even when the block is hidden, which keeps them current if it is shown
        // again.
        ViewUtils.setVisibleOrGone(showPromoPrice, this);

        setMainRow1(item.getPromoMainRow1(), item.isPromoMainRow1Striked(), isPromoPriceHighlight);
        // The third part of row 2 comes from the item's main row 2 value, after the two dedicated
        // row 2 parts.
        setMainRow2Texts(item.getPromoMainRow2_1(), item.getPromoMainRow2_2(), item.getPromoMainRow2(), isPromoPriceHighlight);
        setPrice(item.getPromoPrice(), isPromoPriceHighlight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    protected void setMainRow1(String text, boolean striked, boolean highlight) {
        ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(text), mainRow1Layout);
        // The text is assigned even when empty, so a hidden row keeps the empty value.
        tvMainRow1.setText(text);

        // The strike image follows the flag alone, whether or not the row has text.
        ViewUtils.setVisibleOrGone(striked, ivMainRow1Striked);
    }

    protected void setMainRow2Texts(String text1, String text2, String text3, boolean highlight) {
        // All three parts are required. For texts "2", "for" and "", the row is hidden, though all
        // three are still assigned to their views.
        boolean shouldShow = !TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2) && !TextUtils.isEmpty(text3);
        ViewUtils.setVisibleOrGone(shouldShow, mainRow2xLayout);
        tvMainRow21.setText(text1);
        tvMainRow22.setText(text2);
        tvMainRow23.setText(text3);
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.price_large_layout_7;
    }

    protected void setPrice(Price price, boolean highlight) {
        // A null price hides the price row.
        if (price == null) {
            ViewUtils.setVisibleOrGone(false, priceLayout);
        } else {
            // The price row shows only the integer string. An empty integer string hides it just
            // as a null price does.
            ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(price.getStringInteger()), priceLayout);
            tvPrice.setText(price.getStringInteger());
        }
    }
}
