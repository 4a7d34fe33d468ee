package plus.spar.si.ui.myspar;

import app.mvp.FragmentPlaceholderActivity;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment;

/**
 * Shows the general terms outside the main screen, with an up arrow in the toolbar.
 */
public class GTCActivity extends FragmentPlaceholderActivity {
	@Override
	protected boolean isHomeAsUpEnabled() {
		return true;
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.my_spar_profile_terms);
	}

	@Override
	protected BaseFragment createFragment() {
		return new GTCFragment();
	}
}
