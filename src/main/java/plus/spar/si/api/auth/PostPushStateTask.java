/*
 * Posts a PostPushStateRequest as the body to Profile/pushState; the response is typed Void, so
 * the caller learns only success or failure.
 */
package plus.spar.si.api.auth;

import plus.spar.si.api.BasePostTask;

public class PostPushStateTask extends BasePostTask<Void> {

    private final PostPushStateRequest request;

    public PostPushStateTask(PostPushStateRequest request) {
        super(Void.class);

        this.request = request;
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/pushState");
    }

    @Override
    protected Object getBodyObject() {
        return request;
    }
}
