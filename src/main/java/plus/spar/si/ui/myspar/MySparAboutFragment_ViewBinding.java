/*
 * Wires the about screen's two license text views, title and description, to the fragment's
 * onLottieLicenseClicked, so a tap on either runs the same handler through a debouncing listener.
 * The constructor looks both views up in the inflated layout and fails when one is missing. It
 * keeps both views so unbind can detach their listeners.
 */
package plus.spar.si.ui.myspar;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class MySparAboutFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MySparAboutFragment target;

  /**
   * Held only so unbind can remove the click listener; the fragment gets no field for these views.
   */
  private View viewLicenseLottieTitle;

  private View viewLicenseLottieDescription;

  @UiThread
  public MySparAboutFragment_ViewBinding(MySparAboutFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_license_lottie_title, "method 'onLottieLicenseClicked'");
    viewLicenseLottieTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLottieLicenseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_license_lottie_description, "method 'onLottieLicenseClicked'");
    viewLicenseLottieDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLottieLicenseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run once per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewLicenseLottieTitle.setOnClickListener(null);
    viewLicenseLottieTitle = null;
    viewLicenseLottieDescription.setOnClickListener(null);
    viewLicenseLottieDescription = null;

    super.unbind();
  }
}
