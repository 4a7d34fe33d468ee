/*
 * Posts an account deletion through DataManager.deleteAccount and returns its TaskRunner; it takes
 * no input and yields no data, so the listener learns only whether the call succeeded or failed.
 */
package plus.spar.si.ui.myspar;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class DeleteAccountLoader extends BasePostDataLoader<Void, Void> {

	DeleteAccountLoader(DataLoaderListener<Void, DataLoaderResult<Void>> dataLoaderListener) {
		super(dataLoaderListener, true);
	}

	@Override
	protected TaskRunner<Void> execute(Void aVoid, DataManager dataManager, TaskListener<Void> listener) {
		return dataManager.deleteAccount(listener);
	}
}
