package plus.spar.si.ui.myspar;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.error.CompanyDetailsDataLoader;
import app.mvp.DataView;
import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.myspar.CompanyDetailsResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

/**
 * Data presenter for "Company Details" view.
 */
class CompanyDetailsLoaderTask extends ServerDataPresenter<DataView<CompanyDetailsResponse>, Void, CompanyDetailsResponse> {

	/**
	 * Passes no URL settings id, unlike LicenseLoaderTask.
	 */
	public CompanyDetailsLoaderTask(final Fragment fragment, final DataView<CompanyDetailsResponse> dataView) {
		super(fragment, dataView);
	}

	@Override
	protected DataLoaderWithCache<Void, CompanyDetailsResponse> createDataLoader(
			final DataLoaderListener<CompanyDetailsResponse, DataLoaderResult<CompanyDetailsResponse>> dataLoaderListener) {
		// The loader takes no input, hence the Void input type.
		return new CompanyDetailsDataLoader(dataLoaderListener);
	}

	/**
	 * Check if response content is empty or not.
	 *
	 * @param companyDetailsResponse response received from server
	 * @return true if empty, false otherwise
	 */
	@Override
	protected boolean isEmpty(final CompanyDetailsResponse companyDetailsResponse) {
		// The response itself must not be null. Only null or empty content counts as empty.
		return TextUtils.isEmpty(companyDetailsResponse.getContent());
	}
}
