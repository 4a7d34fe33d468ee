/*
 * Looks up the nine child views that PriceLargeLayout7 binds, from the layout it inflated, and
 * stores them in its fields. Every lookup is required, so removing or retyping one of these ids in
 * the layout makes the constructor throw, naming the field in its message. unbind is the
 * counterpart: it drops all nine references, and only the first call succeeds.
 */
package plus.spar.si.ui.controls.price;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class PriceLargeLayout7_ViewBinding implements Unbinder {
  private PriceLargeLayout7 target;

  @UiThread
  public PriceLargeLayout7_ViewBinding(PriceLargeLayout7 target, View source) {
    this.target = target;

    // Container views are fetched as plain View, so any view type with this id is accepted. The
    // text and image children are type-checked.
    target.mainRow1Layout = Utils.findRequiredView(source, R.id.layout_main_row_1, "field 'mainRow1Layout'");
    target.tvMainRow1 = Utils.findRequiredViewAsType(source, R.id.tv_main_row_1, "field 'tvMainRow1'", SparTextView.class);
    target.ivMainRow1Striked = Utils.findRequiredViewAsType(source, R.id.iv_main_row_1_striked, "field 'ivMainRow1Striked'", ImageView.class);
    target.mainRow2xLayout = Utils.findRequiredView(source, R.id.layout_main_row_2_X, "field 'mainRow2xLayout'");
    // The three parts of row 2 are separate required views. They are bound in the same order in
    // which update fills them.
    target.tvMainRow21 = Utils.findRequiredViewAsType(source, R.id.tv_main_row_2_1, "field 'tvMainRow21'", SparTextView.class);
    target.tvMainRow22 = Utils.findRequiredViewAsType(source, R.id.tv_main_row_2_2, "field 'tvMainRow22'", SparTextView.class);
    target.tvMainRow23 = Utils.findRequiredViewAsType(source, R.id.tv_main_row_2_3, "field 'tvMainRow23'", SparTextView.class);
    target.priceLayout = Utils.findRequiredView(source, R.id.layout_price, "field 'priceLayout'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", SparTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceLargeLayout7 target = this.target;
    // Nulling target first turns a repeated unbind into an exception instead of a second pass over
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRow1Layout = null;
    target.tvMainRow1 = null;
    target.ivMainRow1Striked = null;
    target.mainRow2xLayout = null;
    target.tvMainRow21 = null;
    target.tvMainRow22 = null;
    target.tvMainRow23 = null;
    target.priceLayout = null;
    target.tvPrice = null;
  }
}
