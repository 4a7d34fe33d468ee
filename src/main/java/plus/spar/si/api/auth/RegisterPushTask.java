/*
 * Posts a RegisterPushRequest as the body to Profile/registerPush; the response is typed Void, so
 * the caller learns only success or failure.
 */
package plus.spar.si.api.auth;

import plus.spar.si.api.BasePostTask;

public class RegisterPushTask extends BasePostTask<Void> {

    private final RegisterPushRequest request;

    public RegisterPushTask(RegisterPushRequest request) {
        super(Void.class);

        this.request = request;
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/registerPush");
    }

    @Override
    protected Object getBodyObject() {
        return request;
    }
}
