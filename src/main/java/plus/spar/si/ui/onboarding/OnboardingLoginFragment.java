/*
 * Shows the login onboarding choices: log in, register, or skip to the main screen. Log-in and
 * register open other screens for a result. When either comes back with result 100 or 101, the
 * main screen opens with a cleared back stack and this activity finishes.
 */
package plus.spar.si.ui.onboarding;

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

public class OnboardingLoginFragment extends BaseFragment
{
	@BindView(R.id.btn_onboarding_login_login) SparButton btnLogin;
	@BindView(R.id.btn_onboarding_login_register) SparTextView btnRegister;
	@BindView(R.id.btn_onboarding_login_skip) SparTextView btnSkip;
	@BindView(R.id.animation_view) LottieAnimationView animationView;

	@Override protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_onboarding_login, container, false);
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Plays the Lottie animation at half its normal speed.
		animationView.setSpeed(0.5f);
	}

	@OnClick(R.id.btn_onboarding_login_login)
	void onLoginClicked()
	{
		// Request code 1101 is the one onActivityResult checks for this path; the activity also
		// calls this method after its own login results.
		ScreenOpener.openCdcLoader(this, 1101, 2);
	}

	@OnClick(R.id.btn_onboarding_login_register)
	void onRegisterClicked()
	{
		ScreenOpener.openOnboardingRegisterStep1(this, 1102, true);
	}

	@OnClick(R.id.btn_onboarding_login_skip)
	void onSkipClicked()
	{
		// The main screen is opened with a cleared stack first, then this activity is finished;
		// getActivity must be non-null, so this only works while the fragment is attached.
		ScreenOpener.openMainAndClearStack(getActivity());
		getActivity().finish();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Example: request 1102 returning result 101 opens main, while request 1101 returning
		// RESULT_OK (-1) is ignored and the user stays here.
		if ((requestCode == 1101 || requestCode == 1102) &&
				(resultCode == 100 || resultCode == 101))
		{
			ScreenOpener.openMainAndClearStack(getActivity());
			getActivity().finish();
		}
	}
}
