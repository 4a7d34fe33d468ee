/*
 * Resolves the seven child views that PriceLargeLayout5 annotates for binding from the tree it
 * inflated, and assigns them to its fields. Every lookup is required: a missing id or a view of
 * the wrong type throws in the constructor, so the layout resource and these ids have to stay in
 * step. unbind releases every bound field and succeeds only once.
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

public class PriceLargeLayout5_ViewBinding implements Unbinder {
  private PriceLargeLayout5 target;

  @UiThread
  public PriceLargeLayout5_ViewBinding(PriceLargeLayout5 target, View source) {
    this.target = target;

    // Plain View lookups skip the type check, so any view with this id is accepted.
    target.priceLayout = Utils.findRequiredView(source, R.id.layout_price, "field 'priceLayout'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", SparTextView.class);
    target.mainRow2Layout = Utils.findRequiredView(source, R.id.layout_main_row_2, "field 'mainRow2Layout'");
    target.tvMainRow2 = Utils.findRequiredViewAsType(source, R.id.tv_main_row_2, "field 'tvMainRow2'", SparTextView.class);
    // The strike images are type-checked as ImageView, so replacing one in the layout with another
    // view type fails here.
    target.ivMainRow2Striked = Utils.findRequiredViewAsType(source, R.id.iv_main_row_2_striked, "field 'ivMainRow2Striked'", ImageView.class);
    target.tvMainRow3 = Utils.findRequiredViewAsType(source, R.id.tv_main_row_3, "field 'tvMainRow3'", SparTextView.class);
    target.ivMainRow3Striked = Utils.findRequiredViewAsType(source, R.id.iv_main_row_3_striked, "field 'ivMainRow3Striked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceLargeLayout5 target = this.target;
    // target is nulled before the fields, so a repeated unbind throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceLayout = null;
    target.tvPrice = null;
    target.mainRow2Layout = null;
    target.tvMainRow2 = null;
    target.ivMainRow2Striked = null;
    target.tvMainRow3 = null;
    target.ivMainRow3Striked = null;
  }
}
