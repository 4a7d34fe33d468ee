/*
 * Lets the user turn system push notifications on or off through a switch that mirrors the system
 * state. A user tap opens the system notification settings or, from API 33 onward, may launch the
 * POST_NOTIFICATIONS permission prompt. After either path the fragment posts a SendPushStateEvent,
 * from onResume or the permission callback. permissionRequested marks a change still to be
 * reported in onResume. permissionPromptLaunched limits the prompt to once per fragment instance
 * unless a rationale may be shown.
 */
package plus.spar.si.ui.myspar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.SendPushStateEvent;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.controls.SparSwitch;

public class MySparPushNotificationsFragment extends BaseFragment {

	@BindView(R.id.sw_enable_notifications)
	SparSwitch swEnableNotifications;

	/**
	 * Registered in a field initializer, so registration happens while the fragment is being
	 * constructed, before it is created, as the activity result API requires.
	 */
	private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(),
			this::onPermissionResult);

	/**
	 * Set on every user tap and cleared only by the permission callback.
	 */
	private boolean permissionRequested = false;

	private boolean permissionPromptLaunched = false;

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.my_spar_push_notifications_actionbar_title);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_spar_push_notifications, container, false);
	}

	@OnCheckedChanged(R.id.sw_enable_notifications)
	void onNotificationsCheckedChanged(boolean checked) {
		// isPressed filters out the programmatic setChecked in onResume, which also triggers this
		// listener.
		if (swEnableNotifications.isPressed())
		{
			permissionRequested = true;
			// Below API 33 the only path is the settings screen, because notifications there need
			// no runtime permission.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
				ScreenOpener.openNotificationSettings(getActivity());
			else
			{
				// The prompt is launched when the permission is not granted and either it has not
				// been launched yet here or a rationale may be shown; every other case opens the
				// system settings.
				if ((!permissionPromptLaunched || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.POST_NOTIFICATIONS))
					&& ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
				{
					permissionPromptLaunched = true;
					permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
				}
				else
					ScreenOpener.openNotificationSettings(getActivity());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the system state on each resume, so after returning from the settings screen
		// the switch shows what the user chose there.
		swEnableNotifications.setChecked(SettingsManager.areSysNotificationsEnabled());

		if (permissionRequested)
		{
			//re-register for push
			EventBus.getDefault().post(new SendPushStateEvent());
		}
	}

	private void onPermissionResult(Boolean isGranted)
	{
		// The event is posted whether the permission was granted or denied.
		permissionRequested = false;

		//re-register for push
		EventBus.getDefault().post(new SendPushStateEvent());
	}
}
