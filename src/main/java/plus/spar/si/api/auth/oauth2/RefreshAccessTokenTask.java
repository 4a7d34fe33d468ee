/*
 * Builds a form-encoded POST to the OAuth2 token endpoint that trades a refresh token for a new
 * OAuth2Response token pair. The overrides supply the URL, the body and the matching content type.
 */
package plus.spar.si.api.auth.oauth2;

import java.util.HashMap;
import java.util.Map;

import plus.spar.si.api.BasePostTask;
import plus.spar.si.api.supershop.PostRequestHelper;

/**
 * Exchanges the old OAuth2 refresh token for a new token pair (form-encoded grant).
 */
public class RefreshAccessTokenTask extends BasePostTask<OAuth2Response> {
    private final String refreshToken;

    public RefreshAccessTokenTask(String refreshToken) {
        super(OAuth2Response.class);
        this.refreshToken = refreshToken;
        // Sets the longest reusable cache age to 0, since each refresh has to reach the server for
        // a fresh token pair.
        setMaxCacheTimeMs(0);
    }

    @Override
    protected String createUrl() {
        return createOAuth2Url("oauth2/token");
    }

    @Override
    protected String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        // PostRequestHelper form-encodes the map, which matches the content type declared below.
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
