/*
 * Shows a promotional price block taken from a CatalogItem: up to two text rows, each with its own
 * strike-through image, and the integer part of a price. The constructor inflates the child layout
 * into this view, onFinishInflate then binds the child views, and update is the entry point that
 * fills them. Each row, and the price row, hides itself when its text is empty, independently of
 * the others.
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

public class PriceLargeLayout5 extends RoundedWidthWrappingConstraintLayout
        implements PriceUpdater {

    @BindView(R.id.layout_price)
    View priceLayout;

    @BindView(R.id.tv_price)
    SparTextView tvPrice;

    @BindView(R.id.layout_main_row_2)
    View mainRow2Layout;

    @BindView(R.id.tv_main_row_2)
    SparTextView tvMainRow2;

    @BindView(R.id.iv_main_row_2_striked)
    ImageView ivMainRow2Striked;

    @BindView(R.id.tv_main_row_3)
    SparTextView tvMainRow3;

    @BindView(R.id.iv_main_row_3_striked)
    ImageView ivMainRow3Striked;

    public PriceLargeLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // getLayoutRes is overridable and runs here during construction, so an override must not
        // depend on a subclass's own fields, which are not yet initialised.
        ViewUtils.inflateChildWithAttach(this, getLayoutRes(), true);
    }

    @Override
    public void update(CatalogItem item, boolean showPromoPrice, boolean isPromoPriceHighlight) {
        // The whole block's visibility is set first, but the rows below are still filled when it
        // is hidden, so they are current if it is shown later.
        ViewUtils.setVisibleOrGone(showPromoPrice, this);

        setMainRow2(item.getPromoMainRow2(), item.isPromoMainRow2Striked(), isPromoPriceHighlight);
        setMainRow3(item.getPromoMainRow3(), item.isPromoMainRow3Striked(), isPromoPriceHighlight);
        setPrice(item.getPromoPrice(), isPromoPriceHighlight);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding happens after inflation, so every id the generated binding looks up exists in
        // the attached child layout.
        ButterKnife.bind(this);
    }

    protected void setMainRow2(String text, boolean striked, boolean highlight) {
        // Empty or null text hides the whole row layout. The text is still assigned, so a hidden
        // row holds the empty value.
        ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(text), mainRow2Layout);
        tvMainRow2.setText(text);

        // The strike image follows the flag alone, not the text: striked true with empty text
        // still marks the image visible.
        ViewUtils.setVisibleOrGone(striked, ivMainRow2Striked);
    }

    protected void setMainRow3(String text, boolean striked, boolean highlight) {
        // Unlike row 2, only the text view is toggled here, not an enclosing layout.
        ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(text), tvMainRow3);
        tvMainRow3.setText(text);

        ViewUtils.setVisibleOrGone(striked, ivMainRow3Striked);
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.price_large_layout_5;
    }

    protected void setPrice(Price price, boolean highlight) {
        // A null price hides the price row.
        if (price == null) {
            ViewUtils.setVisibleOrGone(false, priceLayout);
        } else {
            // Only the integer part of the price is used. A Price whose integer string is empty
            // hides the row just as a null price does.
            ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(price.getStringInteger()), priceLayout);
            tvPrice.setText(price.getStringInteger());
        }
    }
}
