/*
 * Sends a prize-game participation request. The loader takes an integer game id as its input and
 * passes it, with the listener, to the data manager's participate call, returning that task
 * runner; no result data comes back.
 */
package plus.spar.si.ui.landing;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class PrizeGameDataLoader extends BasePostDataLoader<Integer, Void> {
	public PrizeGameDataLoader(DataLoaderListener<Void, DataLoaderResult<Void>> dataLoaderListener) {
		super(dataLoaderListener, false);
	}

	@Override
	protected TaskRunner<Void> execute(Integer prizeGameId, DataManager dataManager, TaskListener<Void> taskListener) {
		return dataManager.participatePrizeGame(prizeGameId, taskListener);
	}
}
