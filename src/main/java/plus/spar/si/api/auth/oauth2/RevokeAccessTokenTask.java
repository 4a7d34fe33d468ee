/*
 * Sends a form-encoded POST to the OAuth2 revoke endpoint, with the access token as its only
 * parameter. The response type is Void, so only whether the call succeeded or failed is of use.
 */
package plus.spar.si.api.auth.oauth2;

import java.util.HashMap;
import java.util.Map;

import plus.spar.si.api.BasePostTask;
import plus.spar.si.api.supershop.PostRequestHelper;

/**
 * Revokes the old OAuth2 access token (form-encoded); no response body is mapped.
 */
public class RevokeAccessTokenTask extends BasePostTask<Void> {
    private final String accessToken;

    public RevokeAccessTokenTask(String accessToken) {
        super(Void.class);
        this.accessToken = accessToken;
        // Cache age 0, so that a revoke is sent every time and never answered from cache.
        setMaxCacheTimeMs(0);
    }

    @Override
    protected String createUrl() {
        return createOAuth2Url("oauth2/token/revoke");
    }

    @Override
    protected String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("token", accessToken);
        return PostRequestHelper.INSTANCE.getBody(params);
    }

    @Override
    protected String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    protected boolean useUserCacheGroup() {
        return false;
    }
}
