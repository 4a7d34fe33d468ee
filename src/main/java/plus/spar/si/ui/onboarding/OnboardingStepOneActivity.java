/*
 * Hosts the first numbered onboarding step and disables the back button. It puts the
 * step-one-of-four label in the toolbar's third title slot and leaves the other two empty.
 * Creating it calls setAppStartingDone(false) on the rich media helper, as the login onboarding
 * activity also does.
 */
package plus.spar.si.ui.onboarding;

import android.os.Bundle;

import androidx.annotation.Nullable;

import hu.spar.mobile.R;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.push.RichMediaPresentingDelegateHelper;
import plus.spar.si.ui.BaseFragment;

public class OnboardingStepOneActivity extends FragmentPlaceholderActivity
{
	@Override protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		RichMediaPresentingDelegateHelper.INSTANCE.setAppStartingDone(false);
	}

	@Override protected BaseFragment createFragment() { return new OnboardingStepOneFragment(); }

	@Override public void onBackPressed() {}

	@Override protected void onPostCreate(@Nullable Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		getToolbar().setTitlesWithExtra(null, null, getString(R.string.step_one_of_four));
	}
}
