/*
 * Activity with up navigation that shows the SuperShop card general terms page, loading the URL
 * from a string resource into a SparWebViewFragment.
 */
package plus.spar.si.ui.onboarding;

import hu.spar.mobile.R;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.web.SparWebViewFragment;

public class OnboardingSuperShopCardGTC extends FragmentPlaceholderActivity {
	@Override
	protected boolean isHomeAsUpEnabled() {
		return true;
	}

	@Override
	protected BaseFragment createFragment() {
		return SparWebViewFragment.newInstance(R.id.catalog_item_details_terms, null, getString(R.string.supershop_card_gtc_url));
	}
}
