/*
 * Binds GeneralProductEanSearchFragment's fake search bar, its label and its scan button, and
 * routes the two clicks to onSearchClicked and onScanClicked. The base class binding runs first in
 * the constructor. unbind clears this class's fields and listeners before calling super.unbind,
 * and a second unbind throws.
 */
package plus.spar.si.ui.landing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class GeneralProductEanSearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GeneralProductEanSearchFragment target;

  /**
   * Kept here so unbind can still detach the listener after the fragment's own fakeSearch field is
   * nulled.
   */
  private View fakeSearchView;

  private View scanButton;

  @UiThread
  public GeneralProductEanSearchFragment_ViewBinding(final GeneralProductEanSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fake_search_view, "field 'fakeSearch' and method 'onSearchClicked'");
    target.fakeSearch = view;
    fakeSearchView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    target.tvFakeSearch = Utils.findRequiredViewAsType(source, R.id.tv_fake_search, "field 'tvFakeSearch'", TextView.class);
    // The scan button has no field on the fragment; only this binding holds it, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onScanClicked'");
    scanButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GeneralProductEanSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeSearch = null;
    target.tvFakeSearch = null;

    fakeSearchView.setOnClickListener(null);
    fakeSearchView = null;
    scanButton.setOnClickListener(null);
    scanButton = null;

    super.unbind();
  }
}
