/*
 * Maps a non-2xx response to an exception, and always throws one. For a signed-in user, 403 means
 * log out. A 401 asks for a JWT refresh for the current sign-in type, a token refresh for the old
 * type, or a log out when the token refresh task itself was refused. Otherwise, a missing error
 * body while offline becomes NoNetworkException. Any other case throws ApiRequestException
 * carrying the status and the error body parsed as ApiErrorResponse, which is null when there is
 * no body.
 */
package si.garratia.inuit.android.serverapi;

import app.core.NetworkChecker;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import plus.spar.si.SparApplication;
import plus.spar.si.api.ApiErrorResponse;
import plus.spar.si.api.ApiRequestException;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.JwtRefreshNeededException;
import plus.spar.si.api.LogOutNeededException;
import plus.spar.si.api.TokenRefreshNeededException;
import plus.spar.si.api.auth.oauth2.RefreshAccessTokenTask;

public class ApiRequestErrorHandler implements RequestErrorHandler {

    private final DataParser dataParser;

    public ApiRequestErrorHandler(DataParser dataParser) {
        this.dataParser = dataParser;
    }

    @Override
    public void onRequestException(Task<?> task, int statusCode, Map<String, List<String>> headers,
                                   InputStream requestData) throws Throwable {
        // Users signed in either way get the status-based session handling. Other statuses, or
        // users who are not signed in, fall through to the generic mapping below.
        if (DataManager.getInstance().isUserSignedIn() || DataManager.getInstance().isOldUserSignedIn()) {
            if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {

                //log out user
                throw new LogOutNeededException();
            } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                if (DataManager.getInstance().isUserSignedIn()) {

                    //refresh token
                    throw new JwtRefreshNeededException();
                } else if (task instanceof RefreshAccessTokenTask) {
                    throw new LogOutNeededException();
                } else {
                    throw new TokenRefreshNeededException();
                }
            }
        }

        // A null body can also come from a status of -1 when the response code could not be read,
        // so the device's connectivity decides whether this counts as offline.
        if (requestData == null && !NetworkChecker.INSTANCE.isNetworkAvailable(SparApplication.getInstance())) {
            throw new NoNetworkException();
        }

        final ApiErrorResponse apiErrorResponse = requestData == null ? null
                : dataParser.toObject(new InputStreamReader(requestData), ApiErrorResponse.class);
        throw new ApiRequestException(statusCode, apiErrorResponse);
    }
}
