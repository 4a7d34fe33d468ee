/*
 * Hosts the first registration step fragment with an up arrow in the toolbar. The title is set in
 * onPostCreate, after the base activity's own setup, and uses only the first of the three title
 * slots.
 */
package plus.spar.si.ui.onboarding;

import android.os.Bundle;

import androidx.annotation.Nullable;

import hu.spar.mobile.R;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class OnboardingRegisterStep1Activity extends FragmentPlaceholderActivity
{
	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		getToolbar().setTitlesWithExtra(getString(R.string.onboarding_register_actionbar_title), null, null);
	}

	@Override protected boolean isHomeAsUpEnabled() { return true; }

	@Override protected BaseFragment createFragment() { return new OnboardingRegisterStep1Fragment(); }
}
