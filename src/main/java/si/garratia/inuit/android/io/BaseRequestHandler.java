package si.garratia.inuit.android.io;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LruCache;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import si.garratia.inuit.android.util.Descriptor;

/**
 * Base class for all http requests handlers.
 */
public abstract class BaseRequestHandler<TRequest extends BaseRequest<?, ?>, TOptions extends ConnectionInfo, TResult> {

    protected static final String LOG_TAG = BaseRequestHandler.class.getSimpleName();

    private static final String LOCATION_HEADER = "Location";
    private static final int MAX_REDIRECTS = 2;
    private static final int DEFAULT_TIMEOUT_MS = 60 * 1000;
    /**
     * Static, so shared by every handler instance and keyed by request URL. Only the 100 most
     * recently used URLs are kept, so an older failure can drop out early and its URL is then
     * tried again.
     */
    private static final LruCache<String, Long> failedUrlTimes = new LruCache<>(100);
    protected final FileStorage fileStorage;
    private final int failureIntervalMs;
    // options of requests being processed, so that their connection can be reached on cancel
    private Map<TRequest, TOptions> optionsByRequest = new IdentityHashMap<>();

    /**
     * Creates new handler with the default failure timeout.
     */
    public BaseRequestHandler(FileStorage fileStorage) {
        this(fileStorage, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Creates new handler that uses given file storage
     *
     * @param cacheDir       storage used for downloaded files
     * @param failTimeoutMs If request failed for some URL, it will not be executed until this timout pass (in ms)
     */
    public BaseRequestHandler(FileStorage cacheDir, int failTimeoutMs) {
        this.fileStorage = cacheDir;
        this.failureIntervalMs = failTimeoutMs;
    }

    /**
     * Checks if request with the same path is currently not listed in failed list.
     * If it is, exception is thrown
     */
    private void checkNotRecentlyFailed(TRequest request) throws Exception {
        Long timeCanceled = failedUrlTimes.get(request.getUrl());
        // A URL is blocked only while less than failureIntervalMs has passed. With the default
        // 60000 ms, a failure at t blocks a retry at t+30 s, and a retry at t+60 s goes ahead.
        if (timeCanceled != null && System.currentTimeMillis() - timeCanceled < failureIntervalMs) {
            throw new Exception("Failed request");
        }
    }

    /**
     * Records that some request has failed because the server returned an unexpected status code
     */
    private void recordFailure(TRequest request) {
        String key = request.getUrl();
        // Only non-2xx, non-redirect statuses get here. I/O errors, too many redirects and a
        // missing Location header are not recorded.
        failedUrlTimes.put(key, System.currentTimeMillis());
    }

    /**
     * Cancels given BaseRequest: removes its options, notifies {@link #onCancel} and interrupts
     * the request thread if the request closes its connection on cancel.
     *
     * @param r Request to be canceled
     */
    public void cancel(TRequest r) {
        boolean closeConnection = false;
        // Removal and onCancel run under the map lock, so the finally in processRequest sees the
        // missing entry. The lock order is map, then options. openConnection takes only the
        // options lock, so onCancel never overlaps connection setup.
        synchronized (optionsByRequest) {
            TOptions requestData = optionsByRequest.remove(r);
            // Null means the request is not being processed or has already finished, and cancel
            // then does nothing.
            if (requestData != null) {
                closeConnection = r.isCloseConnectionOnCancel();
                synchronized (requestData) {
                    onCancel(requestData);
                }
                if (closeConnection) {
                    Thread requestThread = r.getThread();
                    if (requestThread != null) {
                        requestThread.interrupt();
                    }
                }
            }
        }
    }

    /**
     * This method will be called if given option was still being processed and it was cancel.
     *
     * @param options options of request which was canceled
     */
    protected void onCancel(TOptions options) {
    }

    protected abstract Descriptor<TResult> processRequest(TRequest request,
            TOptions options) throws Exception;

    protected abstract TOptions onProcessRequestCreateOptions();

    /**
     * This method is called after a request was processed. Subclasess should override this
     * method if they want to do actions during the cancelation.
     *
     * @param request Request which has been processed
     */
    protected void onProcessCanceled(TRequest request) {
    }

    protected abstract Descriptor<TResult> handleDownload(TRequest request,
            TOptions options,
            InputStream stream,
            Map<String, List<String>> headers)
            throws IOException;

    protected abstract void finalizeDownload(TRequest request,
            Descriptor<TResult> descriptor);

    /**
     * Returns file descritor for request from cache or null if it is not in cache
     */
    protected Descriptor<File> getLocalCache(String key) throws IOException {
        return fileStorage == null ? null : fileStorage.get(key);
    }

    protected void setupConnectionParameters(HttpURLConnection con, TOptions options) {
        options.connection = con;
    }

    /**
     * Returns true if request was not removed, canceled or something else
     *
     * @param request request to check
     * @return true if request is valid, false otherwise
     */
    protected boolean isRequestValid(TRequest request) {
        return request.isValid();
    }

    /**
     * Returns a connected connection with a 2xx status. It follows at most MAX_REDIRECTS 301/302
     * responses itself, and disconnects the current connection on any exception.
     */
    private HttpURLConnection openConnection(TRequest request, TOptions options)
            throws Exception {
        HttpURLConnection con = null;

        boolean responseOk = false;
        // Checked before any connection is opened, so a recently failed URL fails without network
        // access.
        checkNotRecentlyFailed(request);
        try {

            int redirects = 0;
            con = (HttpURLConnection) request.createUrlConnection();
            do {
                synchronized (options) {
                    // Runs for every connection, redirected ones included, so the Range header is
                    // sent again and options.connection always points at the current connection.
                    setupConnectionParameters(con, options);
                }
                // Only 301/302 responses that the connection does not follow by itself reach the
                // loop below.
                con.setInstanceFollowRedirects(true);
                con.connect();
                int status = con.getResponseCode();
                if (status >= 200 && status < 300) {
                    responseOk = true;
                } else {
                    if (status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_MOVED_TEMP) {
                        redirects++;
                        // With MAX_REDIRECTS = 2 the third redirect throws, so at most three
                        // connections are opened.
                        if (redirects > MAX_REDIRECTS) {
                            throw new Exception("too many redirects");
                        }
                        String url = con.getHeaderField(LOCATION_HEADER);
                        if (TextUtils.isEmpty(url)) {
                            throw new Exception("Location header is missing");
                        }
                        con.disconnect();
                        // Location is used as given. A relative value makes new URL throw, which
                        // goes through the catch below.
                        URL url2 = new URL(url);
                        con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                                url2.openConnection());
                    } else {
                        // The failure is recorded under the request URL, not under a redirect
                        // target.
                        recordFailure(request);
                        throw new Exception("Response returned status code " + status);
                    }
                }
            } while (!responseOk);
        } catch (Exception e) {
            if (con != null) {
                con.disconnect();
            }
            throw e;
        }
        return con;

    }

    protected Descriptor<TResult> download(TRequest request, TOptions options) throws Exception {
        Descriptor<TResult> result = null;
        BufferedInputStream is = null;
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = openConnection(request, options);
            // The body is not read for a request that is no longer valid and closes on cancel. The
            // outer finally still disconnects.
            if (!isRequestValid(request) && request.isCloseConnectionOnCancel()) {
                return null;
            }
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            is = new BufferedInputStream(urlConnection.getInputStream(), LoaderConstants.LOADER_BUFFER_SIZE);
            try {
                // The stream is closed even if handleDownload throws. A null result skips
                // finalizeDownload.
                result = handleDownload(request, options, is, headers);
            } finally {
                IOUtil.close(is);
            }
            if (result == null) {
                return null;
            }
            finalizeDownload(request, result);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Processes given request: creates its options, registers them so the request can be
     * canceled and delegates to {@link #processRequest(BaseRequest, ConnectionInfo)}.
     *
     * @param request Request to process
     */
    public Descriptor<TResult> processRequest(TRequest request) throws Exception {
        Descriptor<TResult> result;
        try {

            TOptions options = onProcessRequestCreateOptions();
            synchronized (optionsByRequest) {
                // Registered before processing so cancel can reach the options. The finally always
                // unregisters it.
                optionsByRequest.put(request, options);
            }
            result = processRequest(request, options);
            Log.d(LOG_TAG, "Result from processing request: " + result);
        } finally {
            // Request was fetched but in the meantime removed (canceled)
            synchronized (optionsByRequest) {
                // Null here means cancel already removed the entry.
                TOptions val = optionsByRequest.remove(request);
                if (val == null) {
                    Log.d(LOG_TAG, "Executing request was cancled.");
                }
            }
            // Runs after every request: finished, canceled or failed.
            onProcessCanceled(request);
        }
        return result;
    }
}
