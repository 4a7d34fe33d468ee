/*
 * Loads the general terms contract, which needs no input parameters, through
 * GeneralTermsContractDataLoader and tells the ServerDataPresenter base when a response counts as
 * empty.
 */
package plus.spar.si.ui.onboarding;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.mvp.ServerDataPresenter;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.contract.GeneralTermsContractDataLoader;
import plus.spar.si.api.contract.GeneralTermsContractResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class GeneralTermsContractPresenter extends ServerDataPresenter<GeneralTermsContractView, Void, GeneralTermsContractResponse> {
	GeneralTermsContractPresenter(Fragment fragment, GeneralTermsContractView view) {
		super(fragment, view);
	}

	@Override
	protected DataLoaderWithCache<Void, GeneralTermsContractResponse> createDataLoader(DataLoaderListener<GeneralTermsContractResponse, DataLoaderResult<GeneralTermsContractResponse>> listener) {
		return new GeneralTermsContractDataLoader(listener);
	}

	@Override
	protected boolean isEmpty(GeneralTermsContractResponse result) {
		// A null response, or one whose id, title, description or content is null or zero-length,
		// counts as empty; for example, a response with content "" is empty even when the other
		// three fields are filled.
		return result == null || TextUtils.isEmpty(result.getId())
			|| TextUtils.isEmpty(result.getTitle())
			|| TextUtils.isEmpty(result.getDescription())
			|| TextUtils.isEmpty(result.getContent());
	}
}
