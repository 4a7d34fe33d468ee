/*
 * Shows the third onboarding screen with a Lottie animation and a finish button; tapping finish
 * opens step four and closes the current activity, so back navigation does not return here.
 */
package plus.spar.si.ui.onboarding;

import android.app.Activity;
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

public class OnboardingStepThreeFragment extends BaseFragment {
	@BindView(R.id.btn_onboarding_step_three_finish)
	SparButton btnFinish ;

	@BindView(R.id.animation_view)
	LottieAnimationView animationView;

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_onboarding_step_three, container, false);
	}

	@OnClick(R.id.btn_onboarding_step_three_finish)
	void onFinishClicked() {
		Activity activity = getActivity();
		// The activity is finished after step four is opened, so step four replaces this screen in
		// the back stack.
		ScreenOpener.openOnboardingStepFour(activity, true);
		activity.finish();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Plays the animation at half its normal rate; animationView must already be bound when
		// this runs.
		animationView.setSpeed(0.5f);
	}
}
