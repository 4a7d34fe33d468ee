/*
 * Base holder for an HttpURLConnection, extended by BitmapLoadInfo and CachedRangeInfo.
 */
package si.garratia.inuit.android.io;

import java.net.HttpURLConnection;

class ConnectionInfo {
	public HttpURLConnection connection;
}
