/*
 * Hosts the third onboarding step fragment with the back button disabled. It sets the
 * step-three-of-four label in the toolbar's third title slot after the base activity's post-create
 * setup.
 */
package plus.spar.si.ui.onboarding;

import android.os.Bundle;

import androidx.annotation.Nullable;

import hu.spar.mobile.R;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class OnboardingStepThreeActivity extends FragmentPlaceholderActivity
{
	@Override protected BaseFragment createFragment() { return new OnboardingStepThreeFragment(); }

	@Override public void onBackPressed() {}

	@Override protected void onPostCreate(@Nullable Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		getToolbar().setTitlesWithExtra(null, null, getString(R.string.step_three_of_four));
	}
}
