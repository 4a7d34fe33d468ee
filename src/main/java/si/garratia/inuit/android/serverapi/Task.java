/*
 * Base class for a single HTTP GET-style request whose JSON-like response is parsed to T by the
 * Api's DataParser. executeRequest runs on a worker thread. It takes a LockMap lock on the thread
 * lock name, gets a stream from the network or the disk cache through loadResponse, and parses the
 * stream. It then saves the stream to disk, revalidates the cache group after a server response,
 * and stores the result in the memory cache. setApi must have been called, which Api.createRequest
 * does, before any method that reads api. Subclasses supply the URL and may override the cache
 * group, lock name, connection setup, header handling and parsing.
 */
package si.garratia.inuit.android.serverapi;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import si.garratia.inuit.android.log.Logger;
import si.garratia.inuit.android.util.LockMap;

/**
 * Abstract class for all Api tasks.
 *
 */
public abstract class Task<T> {

    private final Class<T> responseClass;

    private Api api;
    private boolean retryCacheOnFail = true;
    /**
     * Null means the Api-wide default is used, as getMaxCacheTimeMs returns.
     */
    private Long maxCacheTimeMs;

    public Task(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    void setApi(Api api) {
        this.api = api;
    }

    boolean shouldRetryCacheOnFail() {
        return retryCacheOnFail;
    }

    Long getMaxCacheTimeMs() {
        return maxCacheTimeMs != null ? maxCacheTimeMs : api.getDefaultCacheTimeMs();
    }

    /**
     * Defaults to the URL, so each URL is its own group unless overridden. Invalidation and cache
     * keys use this group.
     */
    protected String getCacheGroup() {
        return createUrl();
    }

    protected abstract String createUrl();

    public Class<T> getResponseClass() {
        return responseClass;
    }

    /**
     * Requests with equal lock names run one at a time in executeRequest. The default of the URL
     * serializes identical fetches.
     */
    protected String getThreadLockName() {
        return createUrl();
    }

    protected void onFailed(Throwable failure) {
    }

    protected void onSuccess(Result<T> requestResult) {
    }

    protected T parse(InputStream inputStream) throws UnsupportedEncodingException {
        return api.getDataParser().toObject(new InputStreamReader(inputStream, "UTF-8"), responseClass);
    }

    protected void parseHeaders(int responseCode, Map<String, List<String>> headers) {
    }

    public void setMaxCacheTimeMs(long maxCacheTimeMs) {
        this.maxCacheTimeMs = maxCacheTimeMs;
    }

    public void setRetryCacheOnFail(boolean retryCacheOnFail) {
        this.retryCacheOnFail = retryCacheOnFail;
    }

    protected void setupUrlConnection(HttpURLConnection conn) throws Exception {
    }

    String getUrl() {
        return createUrl();
    }

    HttpURLConnection openConnection(String urlStr) throws IOException {
        HttpConnectionParams params = api.getConnectionParams();

        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(urlStr).openConnection());

        conn.setRequestProperty("User-Agent", params.getUserAgent());
        conn.setConnectTimeout(params.getConnectTimeoutMs());
        conn.setReadTimeout(params.getReadTimeoutMs());

        return conn;
    }

    /**
     * Loads the response from the server or disk cache and parses it.
     */
    @WorkerThread
    Result<T> executeRequest(TaskExecution<T> request) throws Throwable {
        String threadLockName = getThreadLockName();
        if (threadLockName == null) {
            throw new IllegalStateException("Thread lock name shouldn't be null");
        }

        LockMap<String> lockMap = api.getLockMap();
        boolean lockAcquired = false;
        ResponseSource responseSource = null;

        try {
            // Retried runs, meaning offline or cache-only runs, skip the lock and read from disk
            // without waiting behind a network fetch.
            if (!request.isRetried()) {
                lockMap.acquire(threadLockName);
                lockAcquired = true;
            }

            String urlLocation = createUrl();
            if (urlLocation == null) {
                throw new IllegalStateException("You should set url before executing the task.");
            }

            responseSource = loadResponse(urlLocation, request.isRetried(), request.getDiskCache(),
                    request.isFreshInCache(), request.getFailure());

            if (responseSource.connection != null) {
                parseHeaders(responseSource.connection.getResponseCode(), responseSource.connection.getHeaderFields());
            }

            // Saving happens only after parsing succeeds, so a response that cannot be parsed is
            // cancelled in the catch block rather than written to the disk cache.
            T data = parse(responseSource.cachedStream.getInputStream());
            responseSource.cachedStream.save();

            // If cache is invalidated, make it valid only if response was from server. If data is from cache, do not
            // revalidate since that would make it fresh, but it might not contain the fresh data.
            InvalidatedCache invalidatedCache = request.getInvalidatedCache();
            if (invalidatedCache != null && responseSource.connection != null) {
                invalidatedCache.revalidate(getCacheGroup());
            }

            Result<T> result = new Result<T>(data, responseSource.cachedStream.size(), responseSource.cachedStream.getCreatedTime(), request.getFailure());

            // Store something to memory cache even in the case of failure.
            MemoryCache memoryCache = request.getMemoryCache();
            if (memoryCache != null && data != null) {
                // After a failure, an existing memory cache entry is not overwritten.
                boolean overwriteMemoryCache = request.getFailure() == null || 
                        memoryCache.getEntry(getCacheGroup(), getUrl()) == null;
                if (overwriteMemoryCache) {
                    memoryCache.putEntry(getCacheGroup(), getUrl(), new MemoryCacheEntry<T>(result.getData(),
                            result.getSize(), result.getCreatedTime()));
                }
            }

            return result;
        } catch (Throwable e) {
            if (responseSource != null && responseSource.cachedStream != null) {
                responseSource.cachedStream.cancel();
            }
            throw e;
        } finally {
            // Only a lock that was taken is released, because retried runs never acquire one.
            if (lockAcquired) {
                lockMap.release(threadLockName);
            }

            if (responseSource != null) {
                if (responseSource.connection != null) {
                    responseSource.connection.disconnect();
                }

                if (responseSource.cachedStream != null) {
                    // Closes the stream in every outcome, including after save or cancel.
                    responseSource.cachedStream.getInputStream().close();
                }
            }
        }
    }

    /**
     * Returns a connection and stream pair. The connection is null when the data comes from a disk
     * cache file.
     */
    ResponseSource loadResponse(String urlLocation, boolean isRetried, @Nullable DiskCache diskCache, boolean isCacheFresh, @Nullable Throwable failure) throws Throwable {
        ResponseSource responseSource = new ResponseSource();

        // The network is used when there is no disk cache, or when the run is neither retried nor
        // fresh. Example: fresh and not retried reads the disk; stale and not retried fetches;
        // retried always reads the disk when one exists.
        if (diskCache == null || (!isRetried && !isCacheFresh)) {
            HttpURLConnection connection = openConnection(urlLocation);
            responseSource.connection = connection;

            try {
                setupUrlConnection(connection);
            } catch (Exception e) {
                connection.disconnect();
                throw e;
            }

            int statusCode;
            try {
                statusCode = connection.getResponseCode();
            } catch (IOException e) {
                // Retry once when reading the response code fails.
                try {
                    statusCode = connection.getResponseCode();
                } catch (Exception e1) {
                    connection.disconnect();
                    // A status of -1 sends this connection down the error path, where error
                    // handlers can treat it as a timeout.
                    statusCode = -1;
                }
            }

            // Only 200 to 299 count as success. For example, 204 is parsed as a body and 304 goes
            // to the error handler.
            if (statusCode < 200 || statusCode >= 300) {
                InputStream inputStream = null;
                try {
                    inputStream = connection.getErrorStream();
                    // Both error handlers shown throw on every path, so the request fails with
                    // their exception. The finally block still disconnects and closes the error
                    // stream.
                    api.getRequestErrorHandler()
                            .onRequestException(this, statusCode, connection.getHeaderFields(), inputStream);
                } finally {
                    connection.disconnect();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
                return null;
            } else {
                try {
                    if (diskCache != null) {
                        // The disk cache wraps the network stream so that the bytes read can later
                        // be saved, or discarded by cancel.
                        responseSource.cachedStream = diskCache.createCachedStream(getCacheGroup(), getUrl(),
                                connection.getInputStream());
                    } else {
                        responseSource.cachedStream = new CachedStreamWrapper(connection.getInputStream());
                    }
                } catch (Exception e) {
                    Logger.d("Opening input stream failed");
                    connection.disconnect();
                    throw e;
                }
            }
        } else {
            File cachedEntry = diskCache.getEntry(getCacheGroup(), getUrl());
            if (cachedEntry != null && cachedEntry.exists()) {
                // create stream wrapper on a file
                responseSource.cachedStream = new CachedStreamWrapper(cachedEntry);
            } else {
                // Missing disk entry: rethrow the failure that sent this run to the cache, such as
                // NoNetworkException, otherwise report NoCacheException.
                if (failure != null) {
                    throw failure;
                } else {
                    throw new NoCacheException();
                }
            }
        }

        return responseSource;
    }

    private static class ResponseSource {
        private HttpURLConnection connection;
        private CachedStream cachedStream;
    }
}
