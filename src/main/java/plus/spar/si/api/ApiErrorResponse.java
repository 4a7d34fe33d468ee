/*
 * Holds an error code, a message and a request id for a failed API call, printable through
 * toString.
 */
package plus.spar.si.api;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class ApiErrorResponse {
    private String errorCode;
    private String message;
    private String requestId;

    /**
     * Leaves every field null; ApiRequestException.getResponse uses it to supply an empty
     * response.
     */
    ApiErrorResponse() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Neither shown constructor sets requestId, so this returns null unless the field is filled
     * another way.
     */
    @Nullable
    public String getReqIdString() {
        return requestId;
    }

    @NotNull
    @Override
    public String toString() {
        return "ApiErrorResponse{" +
            "errorCode='" + errorCode + '\'' +
            ", message='" + message + '\'' +
            ", requestId='" + requestId + '\'' +
            '}';
    }

    public ApiErrorResponse(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
