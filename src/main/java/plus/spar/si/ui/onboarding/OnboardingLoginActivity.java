/*
 * Hosts the login onboarding screen as its single fragment and blocks the back button while it
 * shows. When a launched screen returns RESULT_OK for request 2202 or 2204, it asks the fragment
 * to run its login action again.
 */
package plus.spar.si.ui.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.push.RichMediaPresentingDelegateHelper;
import plus.spar.si.ui.BaseFragment;

public class OnboardingLoginActivity extends FragmentPlaceholderActivity
{
	@Override protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		RichMediaPresentingDelegateHelper.INSTANCE.setAppStartingDone(false);
	}

	@Override public void onBackPressed() {}

	@Override protected BaseFragment createFragment() { return new OnboardingLoginFragment(); }

	@Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only these two request codes with RESULT_OK count; a cancelled result or any other code
		// goes to the base class and nothing more.
		if ((requestCode == 2202 || requestCode == 2204)
				&& resultCode == Activity.RESULT_OK)
		{
			onLoginCompleted();
		}
	}

	public void onLoginCompleted()
	{
		OnboardingLoginFragment fragment = (OnboardingLoginFragment) getFragment();
		fragment.onLoginClicked();
	}
}
