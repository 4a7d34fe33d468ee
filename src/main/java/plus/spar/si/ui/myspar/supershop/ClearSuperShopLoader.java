/*
 * Loader that sends a super shop clear request, chosen by an SSClearMethod, through the
 * SuperShopDataManager singleton and delivers the FullClearSSResponse to the listener given at
 * construction; RegisterPresenter uses it to clear a registration before registering again.
 */
package plus.spar.si.ui.myspar.supershop;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullClearSSResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class ClearSuperShopLoader extends BasePostDataLoader<SSClearMethod, FullClearSSResponse> {
	ClearSuperShopLoader(DataLoaderListener<FullClearSSResponse, DataLoaderResult<FullClearSSResponse>> listener) {
		super(listener, true);
	}

	@Override
	protected TaskRunner<FullClearSSResponse> execute(SSClearMethod request, DataManager dataManager, TaskListener<FullClearSSResponse> resultListener) {
		// The result reaches the loader only through resultListener, since execute returns no
		// TaskRunner.
		SuperShopDataManager.getInstance().clear(request, resultListener);
		return null;
	}
}
