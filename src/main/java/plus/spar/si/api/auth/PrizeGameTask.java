/*
 * Posts a prize game id to Profile/prizeGame, wrapping the id in a new one-field body object on
 * each getBodyObject call, with the response typed Void.
 */
package plus.spar.si.api.auth;

import plus.spar.si.api.BasePostTask;

public class PrizeGameTask extends BasePostTask<Void> {

    private final int id;

    public PrizeGameTask(int id) {
        super(Void.class);
        this.id = id;
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/prizeGame");
    }

    @Override
    protected Object getBodyObject() {
        return new RequestBody(id);
    }

    private static class RequestBody {
        private int id;

        public RequestBody(int id) {
            this.id = id;
        }
    }
}
