/*
 * Holds the access and refresh tokens read from the JSON keys "access_token" and "refresh_token"
 * through Gson annotations, together with a timestamp for each token. The timestamps carry no
 * serialized name, so Gson matches them only by their Java field names.
 */
package plus.spar.si.api.supershop;

import com.google.gson.annotations.SerializedName;

/**
 * Response containing access and refresh tokens.
 */

public class TokensSSResponse extends BaseSSResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    private long accessTokenTimestamp;
    private long refreshTokenTimestamp;

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessTokenTimestamp() {
        return accessTokenTimestamp;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getRefreshTokenTimestamp() {
        return refreshTokenTimestamp;
    }

    public void setAccessTokenTimestamp(long accessTokenTimestamp) {
        this.accessTokenTimestamp = accessTokenTimestamp;
    }

    public void setRefreshTokenTimestamp(long refreshTokenTimestamp) {
        this.refreshTokenTimestamp = refreshTokenTimestamp;
    }

    /**
     * Replaces all four values in one call, so a token and its timestamp are set together. There
     * is no individual setter for either token string.
     */
    public void setTokens(String accessToken, String refreshToken, long accessTokenTimestamp, long refreshTokenTimestamp) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessTokenTimestamp = accessTokenTimestamp;
        this.refreshTokenTimestamp = refreshTokenTimestamp;
    }

}
