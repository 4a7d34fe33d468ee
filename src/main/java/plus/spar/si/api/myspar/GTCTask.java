/*
 * Issues a GET to the Content/gtc endpoint and maps the reply to GTCResponse. The reply is kept
 * outside the user cache group.
 */
package plus.spar.si.api.myspar;

import plus.spar.si.api.BaseGetTask;

/**
 * Loads the general terms and conditions text.
 */
public class GTCTask extends BaseGetTask<GTCResponse> {

    public GTCTask() {
        super(GTCResponse.class);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Content/gtc");
    }

    @Override
    protected boolean useUserCacheGroup() {
        return false;
    }
}
