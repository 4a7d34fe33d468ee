/*
 * Maps a non-2xx response to an exception, and always throws one. A missing body while offline
 * becomes NoNetworkException. A status of -1 with no headers, which Task uses when the response
 * code could not be read twice, becomes SocketTimeoutException. Anything else becomes
 * ApiRequestException with the status and the parsed error body, or null.
 */
package si.garratia.inuit.android.serverapi;

import app.core.NetworkChecker;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import plus.spar.si.SparApplication;
import plus.spar.si.api.ApiErrorResponse;
import plus.spar.si.api.ApiRequestException;

public class SSApiRequestErrorHandler implements RequestErrorHandler {

    private final DataParser dataParser;

    public SSApiRequestErrorHandler(DataParser dataParser) {
        this.dataParser = dataParser;
    }

    @Override
    public void onRequestException(Task<?> task, int statusCode, Map<String, List<String>> headers,
                                   InputStream requestData) throws Throwable {

        if (requestData == null && !NetworkChecker.INSTANCE.isNetworkAvailable(SparApplication.getInstance())) {
            throw new NoNetworkException();
        }

        if (statusCode == -1 && (headers == null || headers.isEmpty())) {
            throw new SocketTimeoutException();
        }

        final ApiErrorResponse apiErrorResponse = requestData == null ? null
                : dataParser.toObject(new InputStreamReader(requestData), ApiErrorResponse.class);
        throw new ApiRequestException(statusCode, apiErrorResponse);
    }
}
