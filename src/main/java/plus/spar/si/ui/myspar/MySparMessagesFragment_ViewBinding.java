/*
 * Wires MySparMessagesFragment to its layout. Both tab views are looked up as required views, cast
 * to SparTextView, stored in tabLeft and tabRight, and given debounced click listeners that call
 * the tab handlers. unbind undoes this once: it nulls the fragment fields and detaches both
 * listeners before the base class unbinds. A second call throws.
 */
package plus.spar.si.ui.myspar;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparTextView;

public class MySparMessagesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MySparMessagesFragment target;

  private View viewTabLeft;

  private View viewTabRight;

  @UiThread
  public MySparMessagesFragment_ViewBinding(final MySparMessagesFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tab_left, "field 'tabLeft' and method 'onTabLeftClicked'");
    target.tabLeft = Utils.castView(view, R.id.tab_left, "field 'tabLeft'", SparTextView.class);
    // The view is kept here as well, so unbind can clear its listener after the fragment field has
    // been nulled.
    viewTabLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabLeftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_right, "field 'tabRight' and method 'onTabRightClicked'");
    target.tabRight = Utils.castView(view, R.id.tab_right, "field 'tabRight'", SparTextView.class);
    viewTabRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabRightClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the method clear the fragment's fields after this.target has already
    // been set to null.
    MySparMessagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLeft = null;
    target.tabRight = null;

    viewTabLeft.setOnClickListener(null);
    viewTabLeft = null;
    viewTabRight.setOnClickListener(null);
    viewTabRight = null;

    super.unbind();
  }
}
