/*
 * Posts an email address to Profile/sendActivationEmail, wrapped in a private one-field Request
 * built once in the constructor. The Void response type means callers learn only success or
 * failure.
 */
package plus.spar.si.api.auth;

import plus.spar.si.api.BasePostTask;

public class SendActivationEmailTask extends BasePostTask<Void> {

    private final Request request;

    public SendActivationEmailTask(String email) {
        super(Void.class);
        request = new Request(email);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/sendActivationEmail");
    }

    @Override
    protected Object getBodyObject() {
        return request;
    }

    private static class Request {
        private String email;

        Request(String email) {
            this.email = email;
        }
    }
}
