/*
 * Collects an Api's optional parts through setters that each return the builder, so calls chain in
 * any order, then hands them with the context to the Api constructor in build(). Anything never
 * set reaches the constructor as null, or 0 for the default cache time, except the connection
 * parameters.
 */
package si.garratia.inuit.android.serverapi;

import android.content.Context;

/**
 * Builds an Api. Reads go to a pool of 2 threads, network requests to a pool of 4.
 */
public class ApiBuilder {
    private final Context context;
    private DiskCache diskCache;
    private MemoryCache memoryCache;
    private long defaultMaxCacheTimeMs;
    /**
     * Starts as a fresh HttpConnectionParams with 20 s timeouts and the http.agent user agent;
     * setHttpConnectionParams replaces the whole object.
     */
    private HttpConnectionParams connectionParams = new HttpConnectionParams();
    private DataParser dataParser;
    private NoTaskResultDataHandler noTaskResultDataHandler;
    private RequestErrorHandler requestErrorHandler;

    public ApiBuilder(Context context) {
        this.context = context;
    }

    public ApiBuilder setDiskCache(DiskCache diskCache) {
        this.diskCache = diskCache;
        return this;
    }

    public ApiBuilder setMemoryCache(MemoryCache memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }

    public ApiBuilder setDefaultMaxCacheTimeMs(long defaultMaxCacheTimeMs) {
        this.defaultMaxCacheTimeMs = defaultMaxCacheTimeMs;
        return this;
    }

    public ApiBuilder setHttpConnectionParams(HttpConnectionParams connectionParams) {
        this.connectionParams = connectionParams;
        return this;
    }

    public ApiBuilder setDataParser(DataParser dataParser) {
        this.dataParser = dataParser;
        return this;
    }

    public ApiBuilder setNoTaskResultDataHandler(NoTaskResultDataHandler noTaskResultDataHandler) {
        this.noTaskResultDataHandler = noTaskResultDataHandler;
        return this;
    }

    public ApiBuilder setRequestErrorHandler(RequestErrorHandler requestErrorHandler) {
        this.requestErrorHandler = requestErrorHandler;
        return this;
    }

    /**
     * Each call constructs a new Api from the values set so far, so the builder can be changed and
     * built again.
     */
    public Api build() {
        return new Api(context, 2, 4, defaultMaxCacheTimeMs, diskCache, memoryCache, requestErrorHandler,
                dataParser, noTaskResultDataHandler, connectionParams);
    }
}
