/*
 * Extends the PriceLargeLayout1 binding with the extra views and colors that PriceSmallLayout1
 * declares. The parent constructor runs first and binds the inherited fields, then this one adds
 * two optional views and four colors. unbind clears its own two views before delegating to the
 * parent, so both levels are released in one call.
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

public class PriceSmallLayout1_ViewBinding extends PriceLargeLayout1_ViewBinding {
  /**
   * Kept apart from the parent's target, so each level checks and clears its own reference.
   */
  private PriceSmallLayout1 target;

  @UiThread
  public PriceSmallLayout1_ViewBinding(PriceSmallLayout1 target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookup: a missing id yields null instead of an error, which matches the Nullable
    // fields in the target.
    target.tvMainRow2Currency = Utils.findOptionalViewAsType(source, R.id.tv_main_row_2_currency, "field 'tvMainRow2Currency'", SparTextView.class);
    target.ivMainRow2Striked = Utils.findOptionalViewAsType(source, R.id.iv_main_row_2_striked, "field 'ivMainRow2Striked'", ImageView.class);

    Context context = source.getContext();
    target.grayBackgroundColor = ContextCompat.getColor(context, R.color.spar_light_gray);
    target.redBackgroundColor = ContextCompat.getColor(context, R.color.spar_red);
    target.strikeRedColor = ContextCompat.getColor(context, R.color.spar_price_strike_red);
    target.darkGrayColor = ContextCompat.getColor(context, R.color.spar_dark_gray);
  }

  @Override
  public void unbind() {
    PriceSmallLayout1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainRow2Currency = null;
    target.ivMainRow2Striked = null;

    // The parent's unbind clears the inherited view fields. Skipping this call would leave them
    // referenced.
    super.unbind();
  }
}
