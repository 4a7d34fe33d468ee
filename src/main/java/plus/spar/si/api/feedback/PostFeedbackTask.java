/*
 * Sends one FeedbackItem to the same Profile/feedback endpoint the GET task reads, using the item
 * itself as the request body and reading the reply as a FeedbackResponse.
 */
package plus.spar.si.api.feedback;

import plus.spar.si.api.BasePostTask;

public class PostFeedbackTask extends BasePostTask<FeedbackResponse> {
    private final FeedbackItem item;

    public PostFeedbackTask(FeedbackItem item) {
        super(FeedbackResponse.class);
        this.item = item;
        setMaxCacheTimeMs(0);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/feedback");
    }

    @Override
    protected Object getBodyObject() {
        return item;
    }
}
