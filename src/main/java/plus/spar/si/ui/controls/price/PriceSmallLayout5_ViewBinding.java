/*
 * Assigns PriceSmallLayout5's extra views and colors once the parent binding has run, and clears
 * those views again on unbind. The layout field keeps the bound target. Unbind sets it to null,
 * which is how a second unbind is detected.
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

import plus.spar.si.ui.controls.SparTextView;

public class PriceSmallLayout5_ViewBinding extends PriceLargeLayout5_ViewBinding {

    private PriceSmallLayout5 layout;

    @UiThread
    public PriceSmallLayout5_ViewBinding(PriceSmallLayout5 target, View source) {
        // super runs first, so the parent's fields are bound before this class adds its own.
        super(target, source);

        // Kept so unbind can reach the target and can tell whether it has already run.
        this.layout = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, and the error names the field.
        target.tvPriceCurrency = Utils.findRequiredViewAsType(source, R.id.tv_price_currency, "field 'tvPriceCurrency'", TextView.class);
        target.mainRow2Layout = Utils.findRequiredView(source, R.id.layout_main_row_2, "field 'mainRow2Layout'");
        target.tvMainRow2 = Utils.findRequiredViewAsType(source, R.id.tv_main_row_2, "field 'tvMainRow2'", SparTextView.class);
        target.ivMainRow2Striked = Utils.findRequiredViewAsType(source, R.id.iv_main_row_2_striked, "field 'ivMainRow2Striked'", ImageView.class);
        target.tvMainRow2Currency = Utils.findRequiredViewAsType(source, R.id.tv_main_row_2_currency, "field 'tvMainRow2Currency'", SparTextView.class);

        Context context = source.getContext();
        // Colors are resolved through ContextCompat. They are plain ints that hold no references,
        // so unbind leaves them as they are.
        target.blackTextColor = ContextCompat.getColor(context, R.color.spar_black);
        target.whiteTextColor = ContextCompat.getColor(context, R.color.spar_white);

        target.grayBackgroundColor = ContextCompat.getColor(context, R.color.spar_light_gray);
        target.yellowBackgroundColor = ContextCompat.getColor(context, R.color.spar_price_yellow);

        target.strikeRedColor = ContextCompat.getColor(context, R.color.spar_price_strike_red);
        target.darkGrayColor = ContextCompat.getColor(context, R.color.spar_dark_gray);
    }

    @Override
    public void unbind() {
        // A second call finds layout null and fails here instead of clearing again.
        if(layout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        PriceSmallLayout5 target = this.layout;
        this.layout = null;

        // Only the five views bound in this class are nulled here. The parent's unbind, called
        // last, handles its own fields.
        target.tvPriceCurrency = null;
        target.mainRow2Layout = null;
        target.tvMainRow2 = null;
        target.ivMainRow2Striked = null;
        target.tvMainRow2Currency = null;

        super.unbind();
    }
}
