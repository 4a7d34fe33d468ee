/*
 * Attaches MySparPushNotificationsFragment to its layout. The switch is looked up as a required
 * view, cast to SparSwitch, stored in swEnableNotifications, and given a checked-change listener
 * that passes the new state to onNotificationsCheckedChanged. unbind, which may run only once,
 * clears the field and the listener before the base class unbinds.
 */
package plus.spar.si.ui.myspar;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparSwitch;

public class MySparPushNotificationsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MySparPushNotificationsFragment target;

  private View viewEnableNotifications;

  @UiThread
  public MySparPushNotificationsFragment_ViewBinding(
      final MySparPushNotificationsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sw_enable_notifications, "field 'swEnableNotifications' and method 'onNotificationsCheckedChanged'");
    target.swEnableNotifications = Utils.castView(view, R.id.sw_enable_notifications, "field 'swEnableNotifications'", SparSwitch.class);
    // This listener is not debounced and fires on every checked change, including setChecked calls
    // from code. That is why the fragment checks isPressed.
    viewEnableNotifications = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onNotificationsCheckedChanged(checked);
      }
    });
  }

  @Override
  public void unbind() {
    MySparPushNotificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swEnableNotifications = null;

    ((CompoundButton) viewEnableNotifications).setOnCheckedChangeListener(null);
    viewEnableNotifications = null;

    super.unbind();
  }
}
