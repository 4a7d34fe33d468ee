/*
 * Text screen whose CompanyDetailsLoaderTask delivers a CompanyDetailsResponse; the response's
 * content becomes the displayed text.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;

import hu.spar.mobile.R;

import plus.spar.si.api.myspar.CompanyDetailsResponse;

/**
 * Shows the company details loaded from the server.
 */
public class CompanyDetailsFragment extends ContentTextFragment<CompanyDetailsLoaderTask, CompanyDetailsResponse> {

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.my_spar_profile_company_details);
	}

	@Override
	protected CompanyDetailsLoaderTask createLoader() {
		return new CompanyDetailsLoaderTask(this, this);
	}

	@Override
	protected String textOf(CompanyDetailsResponse data) {
		// The base class passes this content through ViewUtils.toSpanned, so it is rendered as
		// formatted text.
		return data.getContent();
	}
}
