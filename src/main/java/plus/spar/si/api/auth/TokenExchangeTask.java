package plus.spar.si.api.auth;

import hu.spar.mobile.R;

import plus.spar.si.SparApplication;
import plus.spar.si.api.BasePostTask;

/**
 * Exchanges the old OAuth2 access token for a CDC session. The exchange URL is one of the old
 * URLs, so the request is signed with the OAuth2 token.
 */
public class TokenExchangeTask extends BasePostTask<TokenExchangeResponse> {

    public TokenExchangeTask() {
        super(TokenExchangeResponse.class);
        setMaxCacheTimeMs(0);
    }

    @Override
    protected String createUrl() {
        return SparApplication.getInstance().getString(R.string.exchange_url);
    }

    @Override
    protected boolean useUserCacheGroup() {
        return false;
    }
}
