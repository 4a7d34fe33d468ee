/*
 * Lays children out in one horizontal row whose width is capped by the btn_layout_max_width
 * dimension. onMeasure clamps and fixes the width, and children inflated without a positive width
 * get equal weights, so they share it evenly.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import hu.spar.mobile.R;

/**
 * A horizontal {@link android.widget.LinearLayout} with a capped width, whose children share the width
 * equally unless they are given a width of their own.
 */

public class SparButtonsLayout extends LinearLayout {

    private final int maxWidth;

    public SparButtonsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparButtonsLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        Resources res = context.getResources();

        setOrientation(HORIZONTAL);
        maxWidth = res.getDimensionPixelSize(R.dimen.btn_layout_max_width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // E.g. 1000 offered with a cap of 600 measures at exactly 600; 400 stays 400 but also
        // becomes EXACTLY, so the row fills it.
        if (widthSize > maxWidth) {
            widthSize = maxWidth;
        }
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
        // The height keeps its size but is left unspecified.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.UNSPECIFIED);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams lp = super.generateLayoutParams(attrs);
        // match_parent and wrap_content are negative, so they and 0 become weight 1 with zero
        // width; only a positive explicit width is kept.
        if (lp.width <= 0) {
            lp.weight = 1;
            lp.width = 0;
        }

        return lp;
    }
}
