/*
 * Hosts the card-connect fragment with a fixed toolbar title; the Register.argEnableBack argument
 * decides whether a toolbar is shown and how back behaves.
 */
package plus.spar.si.ui.onboarding;

import hu.spar.mobile.R;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class OnboardingConnectSuperShopCardActivity extends FragmentPlaceholderActivity {

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.onboarding_connect_ssc_actionbar_title);
  }

  @Override
  protected boolean hasToolbar() {
    return getFragmentArguments().getBoolean("Register.argEnableBack");
  }

  @Override
  public void onBackPressed() {
    // Without a toolbar, back acts like the skip button instead of leaving the screen.
    if (hasToolbar()) {
      super.onBackPressed();
    } else {
      ((OnboardingConnectSuperShopCardFragment) getFragment()).onSkipClicked();
    }
  }

  @Override
  protected BaseFragment createFragment() {
    return new OnboardingConnectSuperShopCardFragment();
  }
}
