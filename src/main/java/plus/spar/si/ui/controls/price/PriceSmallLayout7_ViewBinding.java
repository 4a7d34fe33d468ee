/*
 * Binds PriceSmallLayout7's row-1 currency label, price currency label and strike image plus seven
 * colors after the parent binding, and releases the three views on unbind. The layout field is
 * null once unbind has run.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class PriceSmallLayout7_ViewBinding extends PriceLargeLayout7_ViewBinding {

    private PriceSmallLayout7 layout;

    @UiThread
    public PriceSmallLayout7_ViewBinding(PriceSmallLayout7 target, View source)
    {
        // Parent fields are bound first, so this class only adds its own.
        super(target, source);

        this.layout = target;

        // findRequiredViewAsType throws if the id is absent in source or the view is not the
        // expected type.
        target.tvMainRow1Currency = Utils.findRequiredViewAsType(source, R.id.tv_main_row_1_currency, "field 'tvMainRow1Currency'", TextView.class);
        target.tvPriceCurrency = Utils.findRequiredViewAsType(source, R.id.tv_price_currency, "field 'tvPriceCurrency'", TextView.class);
        target.ivMainRow1Striked = Utils.findRequiredViewAsType(source, R.id.iv_main_row_1_striked, "field 'ivMainRow1Striked'", ImageView.class);

        Context context = source.getContext();
        // Resolved through ContextCompat. These ints are not cleared on unbind.
        target.blackTextColor = ContextCompat.getColor(context, R.color.spar_black);
        target.whiteTextColor = ContextCompat.getColor(context, R.color.spar_white);

        target.redBackgroundColor = ContextCompat.getColor(context, R.color.spar_red);
        target.grayBackgroundColor = ContextCompat.getColor(context, R.color.spar_light_gray);
        target.yellowBackgroundColor = ContextCompat.getColor(context, R.color.spar_price_yellow);

        target.strikeRedColor = ContextCompat.getColor(context, R.color.spar_price_strike_red);
        target.darkGrayColor = ContextCompat.getColor(context, R.color.spar_dark_gray);
    }

    @Override
    public void unbind() {
        // A second unbind finds layout null and throws.
        if(layout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        PriceSmallLayout7 target = this.layout;
        this.layout = null;

        // The three views bound here are nulled, and the parent's unbind then clears its own
        // fields.
        target.tvMainRow1Currency = null;
        target.tvPriceCurrency = null;
        target.ivMainRow1Striked = null;

        super.unbind();
    }
}
