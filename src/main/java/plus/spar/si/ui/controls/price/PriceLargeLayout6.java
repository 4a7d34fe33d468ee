/*
 * Renders a fixed-size red price badge with a percentage text, a second row that can be marked
 * struck, and the integer part of a promo price. Construction inflates the child layout and
 * installs a red drawable as the background. onFinishInflate binds the child views and the red
 * color, and update then sets the texts. onMeasure ignores what the parent offers and always
 * measures at the width and height dimensions, which subclasses can change by overriding the two
 * dimension getters.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.ui.controls.SparTextView;

public class PriceLargeLayout6 extends ConstraintLayout implements PriceUpdater {

    @BindView(R.id.iv_main_row_2_striked)
    View ivStriked;

    @BindView(R.id.tv_main_row_2)
    SparTextView tvMainRow2;

    @BindView(R.id.tv_percentage)
    SparTextView tvPercentage;

    @BindView(R.id.tv_price)
    SparTextView tvPrice;

    @BindColor(R.color.spar_red)
    int redColor;

    /**
     * Holds the drawable installed as this view's background. It is the same drawable that
     * setMainRow2 later tints through getBackground.
     */
    private Drawable background;

    public PriceLargeLayout6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void update(CatalogItem item, boolean showPromoPrice, boolean isPromoPriceHighlight) {
        ViewUtils.setVisibleOrGone(showPromoPrice, this);

        // The percentage badge shows the item's main row 3 text, not a separate percentage field.
        setPercentage(item.getPromoMainRow3(), isPromoPriceHighlight);

        setMainRow2(item.getPromoMainRow2(), item.isPromoMainRow2Striked(), isPromoPriceHighlight);

        // The promo price must not be null here, since its integer string is read without a check.
        // Texts are set even when empty, so nothing in this layout is hidden by content.
        setPrice(item.getPromoPrice().getStringInteger(), isPromoPriceHighlight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    protected void init(Context context) {

        ViewUtils.inflateChildWithAttach(this, getLayoutRes(), true);
        // Resolves to the Context overload below, not View.setBackground, so the drawable is
        // loaded from resources.
        setBackground(context);
    }

    protected void setMainRow2(String text, boolean striked, boolean highlight) {
        // The strike view follows the flag only. The row text is shown unchanged either way.
        ViewUtils.setVisibleOrGone(striked, ivStriked);
        tvMainRow2.setText(text);
        // Tints the current background with redColor on every update. This relies on the
        // background set during init, since getBackground would otherwise return null.
        getBackground().setTint(redColor);
    }

    protected void setPercentage(String text, boolean highlight) {
        tvPercentage.setText(text);
    }

    protected void setPrice(String text, boolean highlight) {
        tvPrice.setText(text);
    }

    protected @LayoutRes
    int getLayoutRes() {
        return R.layout.price_large_layout_6;
    }

    @DimenRes
    protected int getLayoutHeight() {
        return R.dimen.price_6_large_height;
    }

    @DimenRes
    protected int getLayoutWidth() {
        return R.dimen.price_6_large_width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = getResources().getDimensionPixelSize(getLayoutWidth());
        int measuredHeight = getResources().getDimensionPixelSize(getLayoutHeight());

        // EXACTLY specs fix the size regardless of the parent. For example, if the parent offers
        // AT_MOST 500 px, the view still measures at the two dimension values.
        int widthMeasureSpecEx = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        int heightMeasureSpecEx = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpecEx, heightMeasureSpecEx);
    }

    protected void setBackground(Context context) {
        this.background = ContextCompat.getDrawable(context, R.drawable.catalog_details_coupon_price_background_red);
        // Passing a Drawable selects View.setBackground, so this call does not recurse into the
        // Context overload.
        setBackground(this.background);
    }
}
