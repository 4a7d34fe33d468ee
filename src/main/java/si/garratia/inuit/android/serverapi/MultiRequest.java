/*
 * Starts a set of child requests and merges each one's callbacks into two caller-supplied
 * aggregates: one for final results and errors, one for early stale data. pendingRequests tracks
 * requests that have not finished, and staleCandidates tracks requests that have not yet delivered
 * any data. The listener gets onStaleData once, when the last stale candidate reports data while
 * at least one request is still pending. It gets onFinished once, when the last pending request
 * succeeds or fails. Callers add requests with addRequest, then call execute. Cancel empties both
 * tracking lists, so neither callback fires afterwards.
 */
package si.garratia.inuit.android.serverapi;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs multiple requests and merges their results into shared aggregates.
 */
public class MultiRequest<TMergedResult, TStaleMergedResult> implements TaskRunner<TMergedResult> {
    public interface Listener<TMergedResult, TStaleMergedResult> {
        void onStaleData(TStaleMergedResult result);
        void onFinished(TMergedResult result);
    }

    /**
     * One child request, whose subclass says how to start it and how its data or errors fold into
     * the shared aggregates.
     */
    public abstract static class Request<TRequestResult, TMergedResult, TStaleMergedResult> {
        private TaskRunner<TRequestResult> runner;
        
        protected abstract void merge(TRequestResult requestResult, @Nullable Throwable failure, TMergedResult mergedResult);
        protected abstract void mergeStale(TRequestResult requestResult, TStaleMergedResult mergedResult); 
        protected abstract void mergeError(Throwable failure, TMergedResult mergedResult);
        protected abstract TaskRunner<TRequestResult> makeRequest(TaskListener<TRequestResult> listener, TaskStaleDataListener<TRequestResult> staleListener);

        /**
         * The listeners are untyped here and are cast to this request's result type. This works
         * because createListener builds them from this same request.
         */
        private void startRequest(TaskListener<?> listener, TaskStaleDataListener<?> staleListener) {
            this.runner = makeRequest((TaskListener<TRequestResult>) listener, (TaskStaleDataListener<TRequestResult>) staleListener);
        }

        private void cancelRunner(boolean includeActiveRequests) {
            if (this.runner != null) {
                this.runner.cancel(includeActiveRequests);
            }
        }
        
        /**
         * Built on the request itself so that the MergeListener's type parameter matches the
         * request's own result type.
         */
        private MergeListener<?, TMergedResult, TStaleMergedResult> createListener(MultiRequest<TMergedResult, TStaleMergedResult> multiRequest, 
                Request<?, TMergedResult, TStaleMergedResult> request, TMergedResult mergedResult, TStaleMergedResult staleMergedResult) {
            return new MergeListener(multiRequest, request, mergedResult, staleMergedResult);
        }
    }

    /**
     * Listener for a single request performed by MultiRequest.
     */
    private static class MergeListener<TRequestResult, TMergedResult, TStaleMergedResult>
            implements TaskListener<TRequestResult>, TaskStaleDataListener<TRequestResult> {
        private final MultiRequest<TMergedResult, TStaleMergedResult> multiRequest; 
        private final Request<TRequestResult, TMergedResult, TStaleMergedResult> request;
        private final TMergedResult mergedResult; 
        private final TStaleMergedResult staleMergedResult;

        public MergeListener(MultiRequest<TMergedResult, TStaleMergedResult> multiRequest,
                             Request<TRequestResult, TMergedResult, TStaleMergedResult> request, TMergedResult aggregate, TStaleMergedResult staleAggregate) {
            this.multiRequest = multiRequest;
            this.request = request;
            this.mergedResult = aggregate;
            this.staleMergedResult = staleAggregate;
        }

        @Override
        public void onFailed(Throwable failure) {
            request.mergeError(failure, mergedResult);
            multiRequest.onRequestFinished(request);
        }

        @Override
        public void onStaleData(TRequestResult result) {
            request.mergeStale(result, staleMergedResult);
            multiRequest.onRequestStale(request);
        }

        @Override
        public void onSuccess(Result<TRequestResult> requestResult) {
            TRequestResult result = requestResult.getData();
            // Even though the result is fresh, it is first merged into the stale aggregate as well.
            request.mergeStale(result, staleMergedResult);
            request.merge(result, requestResult.getException(), mergedResult);
            multiRequest.onRequestFinished(request);
            multiRequest.onRequestStale(request);
        }
    };

    private final Listener<TMergedResult, TStaleMergedResult> listener; 
    private final TMergedResult mergedResult;
    private final TStaleMergedResult staleMergedResult; 
    
    /**
     * Full list kept across executions. The two lists below are working copies refilled by
     * execute.
     */
    private final List<Request<?, TMergedResult, TStaleMergedResult>> requests = new ArrayList<>();
    private final List<Request<?, TMergedResult, TStaleMergedResult>> pendingRequests = new ArrayList<>();
    private final List<Request<?, TMergedResult, TStaleMergedResult>> staleCandidates = new ArrayList<>();
    
    public MultiRequest(TMergedResult mergedResult, TStaleMergedResult staleMergedResult, Listener<TMergedResult, TStaleMergedResult> listener) {
        this.mergedResult = mergedResult;
        this.staleMergedResult = staleMergedResult;
        this.listener = listener;
    }

    public <TRequestResult> void addRequest(Request<TRequestResult, TMergedResult, TStaleMergedResult> request) {
        requests.add(request);
    }

    @Override
    public void cancel(boolean includeActiveRequests) {
        // Only requests that have not finished are cancelled. Clearing both lists makes later
        // callbacks from in-flight runners find nothing to remove, so they are ignored.
        for (Request<?, TMergedResult, TStaleMergedResult> request : pendingRequests) {
            request.cancelRunner(includeActiveRequests);
        }
        pendingRequests.clear();
        staleCandidates.clear();
    }

    /**
     * With no requests added, nothing starts and neither listener callback ever fires.
     */
    public void execute() {
        pendingRequests.addAll(requests);
        staleCandidates.addAll(requests);
        // Walking from the end by index means that if a request reports back during startRequest
        // and is removed from pendingRequests, the lower, unstarted indices remain valid.
        for (int i = pendingRequests.size() - 1; i >= 0; i--) {
            Request request = pendingRequests.get(i);
            final MergeListener mergeListener = request.createListener(this, request, mergedResult, staleMergedResult);
            request.startRequest(mergeListener, mergeListener);
        }
    }

    private void onRequestStale(Request<?, TMergedResult, TStaleMergedResult> request) {
        // remove returns false for a request that already reported, so repeated stale or success
        // callbacks from one request count once.
        boolean staleRequestRemoved = staleCandidates.remove(request);
        if (staleRequestRemoved && staleCandidates.isEmpty() && !pendingRequests.isEmpty()) {
            // Only call stale callback once every request has returned data, and at least one request is
            // still pending.
            listener.onStaleData(staleMergedResult);
        }
    } 

    /**
     * The first onFinished or onFailed from a request removes it. onFinished fires only for the
     * call that empties the list.
     */
    private void onRequestFinished(Request<?, TMergedResult, TStaleMergedResult> request) {
        boolean pendingRequestRemoved = pendingRequests.remove(request);
        if (pendingRequestRemoved && pendingRequests.isEmpty()) {
            listener.onFinished(mergedResult);
        }
    }
}
