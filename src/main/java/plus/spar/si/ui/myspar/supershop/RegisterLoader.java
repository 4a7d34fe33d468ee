/*
 * Loader for the first registration step. It passes an email and password RegisterSSRequest, with
 * the result listener, to the SuperShopDataManager singleton. Both presenters in this package own
 * one, and each reads the meta status of the FullRegisterSSResponse (200 or 202) to choose the
 * next screen.
 */
package plus.spar.si.ui.myspar.supershop;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullRegisterSSResponse;
import plus.spar.si.api.supershop.RegisterSSRequest;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class RegisterLoader extends BasePostDataLoader<RegisterSSRequest, FullRegisterSSResponse> {
	RegisterLoader(DataLoaderListener<FullRegisterSSResponse, DataLoaderResult<FullRegisterSSResponse>> listener) {
		super(listener, true);
	}

	@Override
	protected TaskRunner<FullRegisterSSResponse> execute(RegisterSSRequest request, DataManager dataManager, TaskListener<FullRegisterSSResponse> resultListener) {
		SuperShopDataManager.getInstance().register( request, resultListener);
		return null;
	}
}
