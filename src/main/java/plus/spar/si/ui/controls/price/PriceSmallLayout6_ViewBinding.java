/*
 * Assigns PriceSmallLayout6's extra images, its currency label and its six colors after the parent
 * binding, and clears the three views on unbind. The layout field marks whether a binding is still
 * active.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class PriceSmallLayout6_ViewBinding extends PriceLargeLayout6_ViewBinding {

    private PriceSmallLayout6 layout;

    @UiThread
    public PriceSmallLayout6_ViewBinding(PriceSmallLayout6 target, View source)
    {
        // The parent is bound first, so its views exist before these extra fields are set.
        super(target, source);

        this.layout = target;

        // Each lookup throws if the id is absent or the view has another type.
        target.ivMainRow2Striked = Utils.findRequiredViewAsType(source, R.id.iv_main_row_2_striked, "field 'ivMainRow2Striked'", ImageView.class);
        target.ivBgPercentage = Utils.findRequiredViewAsType(source, R.id.iv_bg_percentage, "field 'ivBgPercentage'", ImageView.class);
        target.tvPriceCurrency = Utils.findRequiredViewAsType(source, R.id.tv_price_currency, "field 'tvPriceCurrency'", SparTextView.class);

        Context context = source.getContext();
        // Colors are resolved through ContextCompat. They stay set after unbind because they are
        // plain ints.
        target.grayBackgroundColor = ContextCompat.getColor(context, R.color.spar_light_gray);
        target.yellowBackgroundColor = ContextCompat.getColor(context, R.color.spar_price_yellow);

        target.blackColor = ContextCompat.getColor(context, R.color.spar_black);
        target.darkGrayColor = ContextCompat.getColor(context, R.color.spar_dark_gray);

        target.regularGrayColor = ContextCompat.getColor(context, R.color.spar_regular_gray);
        target.redColor = ContextCompat.getColor(context, R.color.spar_red);
    }

    @Override
    public void unbind()
    {
        // layout becomes null on the first unbind, so a repeated call throws here.
        if(layout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        PriceSmallLayout6 target = this.layout;
        this.layout = null;

        // Only the three views bound in this class are nulled before the parent's unbind runs.
        target.ivMainRow2Striked = null;
        target.ivBgPercentage = null;
        target.tvPriceCurrency = null;

        super.unbind();
    }
}
