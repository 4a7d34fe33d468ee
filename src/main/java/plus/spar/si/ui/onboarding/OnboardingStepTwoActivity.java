/*
 * Hosts OnboardingStepTwoFragment as the second onboarding step, showing a step-two-of-four label
 * in the toolbar.
 */
package plus.spar.si.ui.onboarding;

import android.os.Bundle;

import androidx.annotation.Nullable;

import hu.spar.mobile.R;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class OnboardingStepTwoActivity extends FragmentPlaceholderActivity {
	@Override
	public void onBackPressed() {
		// back press is ignored
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Only the extra title is set; both main titles are passed as null.
		getToolbar().setTitlesWithExtra(null, null, getString(R.string.step_two_of_four));
	}

	@Override
	protected BaseFragment createFragment() {
		return new OnboardingStepTwoFragment();
	}
}
