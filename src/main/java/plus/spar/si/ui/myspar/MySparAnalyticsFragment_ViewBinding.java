/*
 * Binds the analytics switch to the fragment's swEnableNotifications field and forwards every
 * checked change to onNotificationsCheckedChanged, including changes made in code. The view is
 * kept so unbind can remove the listener and clear the field before the base binding unbinds the
 * rest.
 */
package plus.spar.si.ui.myspar;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparSwitch;

public class MySparAnalyticsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MySparAnalyticsFragment target;

  private View viewEnableAnalytics;

  @UiThread
  public MySparAnalyticsFragment_ViewBinding(final MySparAnalyticsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sw_enable_analytics, "field 'swEnableNotifications' and method 'onNotificationsCheckedChanged'");
    // castView fails with an error naming the field if the view is not a SparSwitch.
    target.swEnableNotifications = Utils.castView(view, R.id.sw_enable_analytics, "field 'swEnableNotifications'", SparSwitch.class);
    viewEnableAnalytics = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNotificationsCheckedChanged(p1);
      }
    });
  }

  @Override
  public void unbind() {
    MySparAnalyticsFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swEnableNotifications = null;

    ((CompoundButton) viewEnableAnalytics).setOnCheckedChangeListener(null);
    viewEnableAnalytics = null;

    super.unbind();
  }
}
