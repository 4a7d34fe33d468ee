/*
 * Shows the second onboarding screen, which asks for location access. Both the allow path and the
 * skip path end in finishOnboarding, which opens step three and finishes the current activity;
 * allow first requests coarse and fine location and moves on only when a result with code 1003
 * comes back to onActivityResult.
 */
package plus.spar.si.ui.onboarding;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

import plus.spar.si.ScreenOpener;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public class OnboardingStepTwoFragment extends BaseFragment {
	@BindView(R.id.btn_onboarding_step_two_allow)
	SparButton btnAllow;

	@BindView(R.id.btn_onboarding_step_two_skip)
	SparTextView btnSkip;

	@BindView(R.id.animation_view)
	LottieAnimationView animationView;

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_onboarding_step_two, container, false);
	}

	@OnClick(R.id.btn_onboarding_step_two_allow)
	void onAllowClicked() {
		// 1003: location permission request code
		ScreenOpener.requestPermissions(this, new String[]{
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION
		}, 1003);
	}

	@OnClick(R.id.btn_onboarding_step_two_skip)
	void onSkipClicked() {
		finishOnboarding();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The resultCode is not checked, so onboarding moves on whether or not access was granted.
		if (requestCode == 1003) {
			finishOnboarding();
		}
	}

	private void finishOnboarding() {
		ScreenOpener.openOnboardingStepThree(getActivity());
		// Finishing after opening step three removes step two from the back stack.
		getActivity().finish();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The animation runs at 0.7 times its normal rate.
		animationView.setSpeed(0.7f);
	}
}
