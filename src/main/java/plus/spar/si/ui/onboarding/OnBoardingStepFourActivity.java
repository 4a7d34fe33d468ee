/*
 * Hosts OnBoardingStepFourFragment and, after creation, sets the toolbar's extra title to the
 * step-four-of-four text only when the fragment arguments mark this as onboarding.
 */
package plus.spar.si.ui.onboarding;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.Nullable;

import hu.spar.mobile.R;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class OnBoardingStepFourActivity extends FragmentPlaceholderActivity {

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    BaseBundle args = getFragmentArguments();
    // Missing arguments count as not onboarding, so the extra title is null.
    boolean isOnBoarding = args != null && args.getBoolean(OnBoardingStepFourFragment.argIsOnboarding);

    getToolbar().setTitlesWithExtra(null, null, isOnBoarding ? getString(R.string.step_four_of_four) : null);
  }

  @Override
  protected BaseFragment createFragment() {
    return new OnBoardingStepFourFragment();
  }
}
