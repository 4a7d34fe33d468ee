/*
 * Loader that looks up locations for a zip code. execute hands the LocByZipSSRequest and the
 * result listener to the SuperShopDataManager singleton, and the FullLocByZipSSResponse ends at
 * the listener passed in. RegisterValidationPresenter drives it from searchLocationByZip and
 * destroys it after each result.
 */
package plus.spar.si.ui.myspar.supershop;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.supershop.FullLocByZipSSResponse;
import plus.spar.si.api.supershop.LocByZipSSRequest;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class LocationByZipLoader extends BasePostDataLoader<LocByZipSSRequest, FullLocByZipSSResponse> {

	LocationByZipLoader(DataLoaderListener<FullLocByZipSSResponse, DataLoaderResult<FullLocByZipSSResponse>> listener) {
		super(listener, true);
	}

	@Override
	protected TaskRunner<FullLocByZipSSResponse> execute(LocByZipSSRequest request, DataManager dataManager, TaskListener<FullLocByZipSSResponse> resultListener) {
		// The result is delivered only through resultListener; no TaskRunner is returned.
		SuperShopDataManager.getInstance().getLocationByZip(request, resultListener);
		return null;
	}
}
