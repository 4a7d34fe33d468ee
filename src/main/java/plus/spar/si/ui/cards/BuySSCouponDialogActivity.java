/*
 * Hosts BuySSCouponDialogFragment in a dialog activity and picks its theme from the fragment
 * arguments.
 */
package plus.spar.si.ui.cards;

import android.os.BaseBundle;

import dialog.NoOpFlagBase;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment;

public class BuySSCouponDialogActivity extends NoOpFlagBase {

	@Override
	protected BaseFragment createFragment() {
		return new BuySSCouponDialogFragment();
	}

	@Override
	public void prepareLayout() {
		BaseBundle bundle = getFragmentArguments();
		// Without the darkTheme key the theme is left unchanged; true selects
		// BlackStatusDialogTheme, false DialogTheme.
		if (bundle != null && bundle.containsKey("BuySSCouponDialogFragment.darkTheme")) {
			setTheme(bundle.getBoolean("BuySSCouponDialogFragment.darkTheme") ? R
					.style.BlackStatusDialogTheme : R.style.DialogTheme);
		}
	}
}
