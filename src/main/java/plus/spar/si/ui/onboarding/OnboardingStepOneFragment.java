/*
 * Asks the user to allow notifications, then moves on to onboarding step two. Allow either goes
 * straight on or first requests POST_NOTIFICATIONS, while Skip always goes straight on. Every path
 * ends in finishOnboarding, which opens step two, finishes this activity and posts a
 * SendPushStateEvent on the default EventBus.
 */
package plus.spar.si.ui.onboarding;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;

import app.core.LegalLinks;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.event.SendPushStateEvent;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public class OnboardingStepOneFragment extends BaseFragment
{
	@BindView(R.id.btn_onboarding_step_one_allow) SparButton btnAllow;
	@BindView(R.id.btn_onboarding_step_one_skip) SparTextView btnSkip;
	@BindView(R.id.animation_view) LottieAnimationView animationView;
	@BindView(R.id.tv_footer) TextView tvFooter;

	@Override protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_onboarding_step_one, container, false);
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		animationView.setSpeed(0.5f);
		// The footer text comes from LegalLinks and needs a context, so it is set once the view
		// exists.
		tvFooter.setText(LegalLinks.INSTANCE.footerText(getContext()));
	}

	@OnClick(R.id.btn_onboarding_step_one_skip)
	void onSkipClicked()
	{
		finishOnboarding();
	}

	@OnClick(R.id.btn_onboarding_step_one_allow)
	void onAllowClicked()
	{
		// Below API 33 (TIRAMISU), notifications need no runtime permission, so there is nothing
		// to ask.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
		{
			finishOnboarding();
		}
		else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
		{
			// The answer arrives in onPermissionResult.
			permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
		}
		else
		{
			finishOnboarding();
		}
	}

	private void finishOnboarding()
	{
		ScreenOpener.openOnboardingStepTwo(getActivity());
		getActivity().finish();
		// The event is posted after this activity has been asked to finish; both steps run on
		// every path.
		EventBus.getDefault().post(new SendPushStateEvent());
	}

	// Onboarding continues whether or not the permission was granted
	private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(),
			this::onPermissionResult);

	/**
	 * This is the callback for permissionLauncher. The launcher is registered in a field
	 * initializer, so registerForActivityResult runs during construction, as the Activity Result
	 * API requires. The Boolean is never read.
	 */
	private void onPermissionResult(Boolean b)
	{
		finishOnboarding();
	}
}
