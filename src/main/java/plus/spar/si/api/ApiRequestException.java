/*
 * Carries the HTTP status code and the parsed error body of a failed API request as a Throwable.
 */
package plus.spar.si.api;

import org.jetbrains.annotations.NotNull;

public class ApiRequestException extends Throwable {

    private ApiErrorResponse response;
    private final int statusCode;


    public ApiRequestException(int statusCode, ApiErrorResponse response) {
        this.statusCode = statusCode;
        this.response = response;
    }

    /**
     * Replaces a null response with an empty ApiErrorResponse on first call, so callers never get
     * null here; toString reads the field directly and shows null before that.
     */
    public ApiErrorResponse getResponse() {
        if (response == null) response = new ApiErrorResponse();
        return response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @NotNull
    @Override
    public String toString() {
        return "ApiRequestException{" +
            "statusCode=" + statusCode +
            ", response=" + response +
            '}';
    }
}
