package plus.spar.si.api.auth.oauth2;

import com.google.gson.annotations.SerializedName;

import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;

/**
 * Token pair of the old OAuth2 sign-in. Its lifetime counts from the stored fetch timestamp.
 */
public class OAuth2Response {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Lifetime of the access token in seconds.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean hasExpired() {
        long fetched = SettingsManager.getAccessTokenFetchTimestamp();
        return fetched + expiresIn * 1000L <= DataManager.getCurrentServerTimeMillis();
    }
}
