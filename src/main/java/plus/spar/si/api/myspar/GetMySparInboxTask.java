package plus.spar.si.api.myspar;

import plus.spar.si.api.BaseGetTask;

/**
 * Loads the personal inbox. The argument is the longest age of a cached inbox that may be
 * reused, which keeps repeated refreshes from reaching the server.
 */
public class GetMySparInboxTask extends BaseGetTask<MySparInboxResponse> {

    public GetMySparInboxTask(long maxCacheTimeMs) {
        super(MySparInboxResponse.class);
        setMaxCacheTimeMs(maxCacheTimeMs);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/inbox");
    }
}
