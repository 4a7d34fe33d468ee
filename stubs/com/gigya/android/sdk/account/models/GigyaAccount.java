// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK: the account base class that responses are parsed
// into with Gson; subclasses add their own "data" field.
package com.gigya.android.sdk.account.models;

import com.gigya.android.sdk.session.SessionInfo;

public class GigyaAccount {
    private String UID;
    private Profile profile;
    private SessionInfo sessionInfo;

    public GigyaAccount() {
    }

    public String getUID() {
        return UID;
    }

    public Profile getProfile() {
        return profile;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }
}
