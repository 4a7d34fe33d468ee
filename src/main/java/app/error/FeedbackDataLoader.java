/*
 * Loads feedback as a cached GET through the DataManager and keeps it current by listening on the
 * default EventBus. A FeedbackUpdatedEvent calls invalidate on this loader. Bus registration
 * follows the loader's own register and unregister hooks, so events arrive only between those two
 * calls.
 */
package app.error;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.event.FeedbackUpdatedEvent;
import plus.spar.si.api.feedback.FeedbackResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

public class FeedbackDataLoader extends BaseGetDataLoader<Void, FeedbackResponse> {

    public FeedbackDataLoader(DataLoaderListener<FeedbackResponse, DataLoaderResult<FeedbackResponse>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    @Override
    public void onEventRegister() {
        super.onEventRegister();
        // Must stay paired with the unregister below, otherwise the default EventBus keeps a
        // reference to this loader.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEventUnregister() {
        super.onEventUnregister();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onMessageEvent(FeedbackUpdatedEvent event) {
        // The request is null because this loader's request type is Void.
        invalidate(null, false);
    }

    @Override
    protected TaskRunner<FeedbackResponse> execute(Void request, DataManager dataManager, TaskListener<FeedbackResponse> taskListener, TaskStaleDataListener<FeedbackResponse> taskStaleDataListener) {
        return dataManager.getFeedback(taskListener, taskStaleDataListener);
    }

    @Override
    protected void invalidateCache(Void request, DataManager dataManager) {
        dataManager.invalidateGetFeedback();
    }

}
