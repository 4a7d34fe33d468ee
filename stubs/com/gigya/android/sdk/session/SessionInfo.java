// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK: a session; expires_in is in seconds, 0 for a session
// that lasts until logout.
package com.gigya.android.sdk.session;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {
    @SerializedName("sessionSecret")
    private String sessionSecret;
    @SerializedName("sessionToken")
    private String sessionToken;
    @SerializedName("expires_in")
    private long expiresIn;

    public SessionInfo(String sessionSecret, String sessionToken, long expiresIn) {
        this.sessionSecret = sessionSecret;
        this.sessionToken = sessionToken;
        this.expiresIn = expiresIn;
    }

    public String getSessionSecret() {
        return sessionSecret;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
