/*
 * Holds the connect and read timeouts, 20 seconds each unless set, and the user agent.
 */
package si.garratia.inuit.android.serverapi;

/**
 * Timeouts and user agent of the Api's connections.
 */
public class HttpConnectionParams {
    private int connectTimeoutMs = 20_000;
    private int readTimeoutMs = 20_000;
    /**
     * Read from the http.agent system property when the object is created; it has no setter and is
     * null if the property is unset.
     */
    private String userAgent = System.getProperty("http.agent");

    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public void setConnectTimeoutMs(int connectTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    public void setReadTimeoutMs(int readTimeoutMs) {
        this.readTimeoutMs = readTimeoutMs;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
