/*
 * Hosts a PromoPopupFragment under a toolbar title read from string resources. The title is
 * fetched through the fragment, so the fragment must exist when the title is asked for.
 */
package plus.spar.si.ui.promo;

import hu.spar.mobile.R;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class PromoPopupActivity extends FragmentPlaceholderActivity {

    @Override
    protected String getToolbarTitle() {
        return getFragment().getString(R.string.whats_new);
    }

    @Override
    protected BaseFragment createFragment() {
        return new PromoPopupFragment();
    }
}
