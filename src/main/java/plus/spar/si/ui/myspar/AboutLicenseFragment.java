/*
 * Text screen titled with the about string. Its LicenseLoaderTask delivers a String that
 * ContentTextFragment shows as it is.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;

import hu.spar.mobile.R;

/**
 * Shows the licence text that LicenseLoaderTask reads from the assets.
 */
public class AboutLicenseFragment extends ContentTextFragment<LicenseLoaderTask, String> {

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.my_spar_profile_about);
	}

	@Override
	protected LicenseLoaderTask createLoader() {
		return new LicenseLoaderTask(this, this);
	}

	@Override
	protected String textOf(String data) {
		// The loaded string is already the text to display, so it passes through unchanged.
		return data;
	}
}
