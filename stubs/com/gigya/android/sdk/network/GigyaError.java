// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK: a failed API call's error code and message.
package com.gigya.android.sdk.network;

import androidx.annotation.NonNull;

public class GigyaError {
    private final int errorCode;
    private final String localizedMessage;
    private final String callId;

    public GigyaError(int errorCode, String localizedMessage, String callId) {
        this.errorCode = errorCode;
        this.localizedMessage = localizedMessage;
        this.callId = callId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLocalizedMessage() {
        return localizedMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return "GigyaError{errorCode=" + errorCode + ", localizedMessage='" + localizedMessage + "', callId='" + callId + "'}";
    }
}
