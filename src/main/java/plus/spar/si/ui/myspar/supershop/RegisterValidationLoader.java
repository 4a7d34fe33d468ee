/*
 * Loader for the validation step of registration. It forwards a RegisterValidationSSRequest,
 * carrying the credentials, two three-part fields and a location id, to the SuperShopDataManager
 * singleton together with the result listener. RegisterValidationPresenter loads it and, after a
 * 202 status, may load it a second time with the same request.
 */
package plus.spar.si.ui.myspar.supershop;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullRegisterSSResponse;
import plus.spar.si.api.supershop.RegisterValidationSSRequest;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class RegisterValidationLoader extends BasePostDataLoader<RegisterValidationSSRequest, FullRegisterSSResponse> {

	RegisterValidationLoader(DataLoaderListener<FullRegisterSSResponse, DataLoaderResult<FullRegisterSSResponse>> listener) {
		super(listener, true);
	}

	@Override
	protected TaskRunner<FullRegisterSSResponse> execute(RegisterValidationSSRequest request, DataManager dataManager, TaskListener<FullRegisterSSResponse> resultListener) {
		SuperShopDataManager.getInstance().registerValidation( request, resultListener);
		return null;
	}
}
