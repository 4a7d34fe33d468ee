/*
 * Hosts a CdcLoaderFragment in the shared placeholder activity with a toolbar shown; the fragment
 * runs the sign-in or registration flow and finishes this activity.
 */
package plus.spar.si.ui.onboarding;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class CdcLoaderActivity extends FragmentPlaceholderActivity {

  @Override
  protected boolean hasToolbar() {
    return true;
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected BaseFragment createFragment() {
    return new CdcLoaderFragment();
  }
}
