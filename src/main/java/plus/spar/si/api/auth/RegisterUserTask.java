/*
 * Posts the given SparUser as the body to the Profile endpoint and parses the reply as a new
 * SparUser.
 */
package plus.spar.si.api.auth;

import plus.spar.si.api.BasePostTask;

public class RegisterUserTask extends BasePostTask<SparUser> {

    private final SparUser user;

    public RegisterUserTask(SparUser user) {
        super(SparUser.class);

        this.user = user;
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile");
    }

    @Override
    protected Object getBodyObject() {
        return user;
    }
}
