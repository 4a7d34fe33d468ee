/*
 * Lets the user turn analytics on or off with a switch. onViewCreated sets the switch from
 * SettingsManager. The bound change handler stores the new choice, then records a timestamp when
 * analytics is turned off or starts AnalyticsDispatcher when it is turned on, and finally posts a
 * SendPushStateEvent.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.google.android.gms.common.annotation.KeepName;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.SparApplication;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.SendPushStateEvent;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.controls.SparSwitch;

import app.analytics2.AnalyticsDispatcher;

@KeepName
public class MySparAnalyticsFragment extends BaseFragment {
    @BindView(R.id.sw_enable_analytics) SparSwitch swEnableNotifications;


    @Override public String getTitle(Context context) {
        return context.getString(R.string.my_spar_analytics_actionbar_title);
    }

    @Override protected View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_my_spar_analytics, viewGroup, false);
    }

    // region Upozorila
    @OnCheckedChanged(R.id.sw_enable_analytics) void onNotificationsCheckedChanged(boolean isChecked) {
        // isPressed is true only while the switch is being touched, so the setChecked call in
        // onViewCreated, which also reaches this handler through the bound listener, stores and
        // posts nothing.
        if ( swEnableNotifications.isPressed()) {
            SettingsManager.setAllowAnalytics(isChecked);

            if (!isChecked) {
                SettingsManager.setAnalyticsLastTimestamp(System.currentTimeMillis());
            }
            else {
                AnalyticsDispatcher instance = AnalyticsDispatcher.getInstance();
                instance.initialize(SparApplication.getInstance(), true);
            }

            // Posted for both on and off, after the new setting has been saved.
            EventBus.getDefault().post(new SendPushStateEvent());
        }
    }
    // endregion

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the saved choice; the isPressed check above keeps this from being written back.
        swEnableNotifications.setChecked(SettingsManager.isAllowAnalytics());
    }
}
