/*
 * Fills the four child views and the red color that PriceLargeLayout6 declares for binding. The
 * views must exist in the inflated layout or the constructor throws, and the color is resolved
 * once from resources. unbind nulls the view fields only, and a second call throws.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class PriceLargeLayout6_ViewBinding implements Unbinder {
  private PriceLargeLayout6 target;

  @UiThread
  public PriceLargeLayout6_ViewBinding(PriceLargeLayout6 target, View source) {
    this.target = target;

    target.tvMainRow2 = Utils.findRequiredViewAsType(source, R.id.tv_main_row_2, "field 'tvMainRow2'", SparTextView.class);
    // ivStriked is typed as plain View, so no type check is made for the image with this id.
    target.ivStriked = Utils.findRequiredView(source, R.id.iv_main_row_2_striked, "field 'ivStriked'");
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", SparTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", SparTextView.class);

    Context context = source.getContext();
    // Resolved here so that redColor already holds a color int when update tints the background
    // with it.
    target.redColor = ContextCompat.getColor(context, R.color.spar_red);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceLargeLayout6 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainRow2 = null;
    target.ivStriked = null;
    target.tvPercentage = null;
    target.tvPrice = null;
  }
}
