/*
 * Connects a ShoppingListDetailsFragment to its layout by filling six view fields and attaching
 * four click handlers. Taps on the fake search bar, the scan button, the select-all container and
 * the reminder container are forwarded to the fragment's methods. The parent binding handles
 * fields declared higher in the fragment's class hierarchy. Unbind reverses both steps and then
 * delegates to the parent. It may run only once per binding.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.TouchableFrameLayout;

public class ShoppingListDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Becomes null on unbind and acts as the guard against a second unbind.
   */
  private ShoppingListDetailsFragment target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners, since the
   * fragment holds no field for them.
   */
  private View viewFakeSearch;

  private View viewScan;

  private View viewSelectAll;

  private View viewSetReminder;

  @UiThread
  public ShoppingListDetailsFragment_ViewBinding(final ShoppingListDetailsFragment target,
      View source) {
    // The parent binds first, so its fields are set before this class's.
    super(target, source);

    this.target = target;

    // One local variable is reused for each clickable view lookup.
    View view;
    target.checkBoxSelectAll = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'checkBoxSelectAll'", AppCompatCheckBox.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.containerHeader = Utils.findRequiredView(source, R.id.container_header, "field 'containerHeader'");
    target.dividerHeader = Utils.findRequiredView(source, R.id.divider_header, "field 'dividerHeader'");
    target.tvSetReminder = Utils.findRequiredViewAsType(source, R.id.tv_set_reminder, "field 'tvSetReminder'", TextView.class);
    // The lookup throws if fl_root is missing or is not a TouchableFrameLayout.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'rootView'", TouchableFrameLayout.class);
    // The description names the target method and is included in the exception if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.fake_search_view, "method 'onSearchClicked'");
    viewFakeSearch = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread. A quick double tap therefore calls onSearchClicked once. The other three handlers
    // behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onScanClicked'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_select_all, "method 'onSelectAllClicked'");
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_set_reminder, "method 'onReminderClicked'");
    viewSetReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReminderClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingListDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxSelectAll = null;
    target.tvSelectAll = null;
    target.containerHeader = null;
    target.dividerHeader = null;
    target.tvSetReminder = null;
    target.rootView = null;

    // Listeners are removed before the views are dropped, so the views cannot call into the
    // unbound fragment.
    viewFakeSearch.setOnClickListener(null);
    viewFakeSearch = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewSetReminder.setOnClickListener(null);
    viewSetReminder = null;

    // The parent unbinds last, after all of this class's state is cleared.
    super.unbind();
  }
}
