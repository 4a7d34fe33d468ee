/*
 * Posts a FeedbackItem through DataManager.postFeedback and reports the FeedbackResponse to its
 * listener. Although it extends the GET loader base, execute ignores the stale-data listener and
 * forwards only the API listener. Because invalidateCache does nothing, no cached copy is cleared
 * after posting.
 */
package plus.spar.si.ui.myspar;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.feedback.FeedbackItem;
import plus.spar.si.api.feedback.FeedbackResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

class FeedbackPostLoader extends BaseGetDataLoader<FeedbackItem, FeedbackResponse> {

	FeedbackPostLoader(DataLoaderListener<FeedbackResponse, DataLoaderResult<FeedbackResponse>> dataLoaderListener) {
		super(dataLoaderListener);
	}

	@Override
	protected TaskRunner<FeedbackResponse> execute(FeedbackItem item, DataManager dataManager, TaskListener<FeedbackResponse> apiListener, TaskStaleDataListener<FeedbackResponse> staleDataListener) {
		return dataManager.postFeedback(item, apiListener);
	}

	@Override
	protected void invalidateCache(FeedbackItem input, DataManager dataManager) {
		// Invalidation is unnecessary
	}
}
