/*
 * Issues a delete request to the Profile endpoint, with the response typed Void.
 */
package plus.spar.si.api.auth;

import plus.spar.si.api.BaseDeleteTask;

public class DeleteUserTask extends BaseDeleteTask<Void> {



    public DeleteUserTask() {
        super(Void.class);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile");
    }
}
