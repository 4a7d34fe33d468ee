/*
 * Carries the shared state of one load request: its URL, a weakly held owner, the service that
 * runs it, a priority, request headers, free-form string attributes and a listener for results.
 * Subclasses supply the service side through cancelInService, isLoading and
 * callServiceChangePriority. Most getters and setters lock on the request instance, so a worker
 * thread and the caller can touch it at the same time. The lifecycle is reported through
 * onRequestLoadingStarted and then onRequestFinished, and a cancel makes the finish report a
 * cancellation rather than a result.
 */
package si.garratia.inuit.android.io;

import android.util.Pair;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.garratia.inuit.android.util.Descriptor;
import si.garratia.inuit.android.util.RequestUtil;

public abstract class BaseRequest<TService, TResult> {
	private static final String TAG = "BaseRequest";

	/**
	 * Held weakly so the request never keeps its owner alive; once the owner is collected,
	 * getOwner returns null and isValid returns false.
	 */
	protected final WeakReference<Object> owner;
	protected final String url;
	protected final TService service;

	private RequestPriority priority;
	private boolean permanentCache;
	private Listener<TResult> listener;
	private List<Pair<String, String>> requestHeaders;
	/**
	 * Only cancel sets this, and the shown code never clears it, so a canceled request stays
	 * canceled.
	 */
	protected boolean canceled;
	protected int errorResourceId;
	private String fileCacheKey;
	private long startTime;
	private boolean closeConnectionOnCancel = true;
	protected Map<String, String> attributes = new HashMap<String, String>();

	/**
	 * Weak as well, so getThread returns null both before setThread is called and after the thread
	 * is collected.
	 */
	private WeakReference<Thread> thread;

	public BaseRequest(TService service, Object owner, String url) {
		this.url = url;
		this.owner = new WeakReference<Object>(owner);
		this.service = service;

		this.priority = RequestPriority.NORMAL;
	}

	synchronized void onEnqueued() {
		// Override me :)
	}

	synchronized void onDequeued() {
		// Override me :)
	}

	synchronized Thread getThread() {
		return thread != null ? thread.get() : null;
	}

	/**
	 * The flag is flipped under the lock, but cancelInService runs after the lock is released.
	 * Only the first call reaches the service; any later call returns false at once.
	 */
	public boolean cancel() {
		boolean cancel = false;
		synchronized (this) {
			if (!canceled) {
				canceled = true;
				cancel = true;
			}

		}

		if (cancel) {
			return cancelInService();
		}
		return false;
	}

	protected abstract boolean cancelInService();

	/**
	 * The URL and a copy of the header list are read under the lock, so a concurrent
	 * setRequestHeaders cannot change the list during iteration. The connection is wrapped by
	 * Firebase Performance instrumentation and returned with headers set but not yet connected.
	 */
	public URLConnection createUrlConnection() throws IOException {
		String url;
		List<Pair<String, String>> headers;
		synchronized (this) {
			url = this.url;
			headers = requestHeaders != null ? new ArrayList<Pair<String, String>>(requestHeaders) : null;
		}

		URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(
				new URL(RequestUtil.encodeUrl(url)).openConnection());
		if (headers != null) {
			for (Pair<String, String> header : headers) {
				connection.setRequestProperty(header.first, header.second);
			}
		}
		return connection;
	}

	/**
	 * Unsynchronized read of the time stamp written by load; it is zero until load has run.
	 */
	long getStartTime() {
		return startTime;
	}

	public synchronized String getAttribute(String key) {
		return attributes.get(key);
	}

	public int getErrorResourceId() {
		synchronized (this) {
			return errorResourceId;
		}
	}

	/**
	 * When no key has been set, the URL doubles as the file cache key.
	 */
	protected synchronized String getFileCacheKey() {
		return this.fileCacheKey == null ? this.url : this.fileCacheKey;
	}

	public synchronized Object getOwner() {
		return owner.get();
	}

	public RequestPriority getPriority() {
		return priority;
	}

	public synchronized String getUrl() {
		return url;
	}

	public synchronized boolean isCloseConnectionOnCancel() {
		return closeConnectionOnCancel;
	}

	public synchronized boolean isPermanentCache() {
		return permanentCache;
	}

	/**
	 * A request is valid if is not canceled and did not loose it's reference to
	 * the owner.
	 * 
	 * @return True if the loaded data will be consumed or false if not.
	 */
	public synchronized boolean isValid() {
		return !canceled && owner.get() != null;
	}

	public abstract boolean isLoading();

	/**
	 * This base version only records the start time in nanoseconds and reports false.
	 */
	public boolean load() {
		startTime = System.nanoTime();
		return false;
	}

	/**
	 * A cancel wins over any outcome: a canceled request reports onLoadingCanceled even if a
	 * result or error arrived. Otherwise a non-null error goes to onLoadFailed, and only a null
	 * error reaches onLoaded. All callbacks run while this request's lock is held.
	 */
	protected synchronized void onRequestFinished(Descriptor<TResult> result, Throwable error) {
		if (canceled) {
			if (listener != null) {
				listener.onLoadingCanceled();
			}
			return;
		}

		if (listener != null) {
			if (error == null) {
				listener.onLoaded(result);
			} else {
				listener.onLoadFailed(error);
			}
		}
	}

	protected synchronized void onRequestLoadingStarted() {
		if (listener != null) {
			listener.onLoadingStarted();
		}
	}

	public synchronized void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public synchronized void setCloseConnectionOnCancel(boolean closeConnectionOnCancel) {
		this.closeConnectionOnCancel = closeConnectionOnCancel;
	}

	public BaseRequest<TService, TResult> setErrorResourceId(int errorResourceId) {
		synchronized (this) {
			this.errorResourceId = errorResourceId;
		}
		return this;
	}

	public synchronized void setFileCacheKey(String fileKey) {
		this.fileCacheKey = fileKey;
	}

	protected synchronized void setListener(Listener<TResult> listener) {
		this.listener = listener;
	}

	public synchronized BaseRequest<TService, TResult> setPermanentCache(boolean permanentCache) {
		this.permanentCache = permanentCache;
		return this;
	}

	/**
	 * This does not store the priority itself; the stored value changes only through
	 * setPriorityValue.
	 */
	public void setPriority(RequestPriority priority) {
		callServiceChangePriority(priority);
	}

	protected void setPriorityValue(RequestPriority priority) {
		this.priority = priority;
	}

	protected abstract void callServiceChangePriority(RequestPriority priority);

	/**
	 * The list is kept as given, and createUrlConnection copies it on each call.
	 */
	public synchronized void setRequestHeaders(List<Pair<String, String>> requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	synchronized void setThread(Thread thread) {
		this.thread = new WeakReference<Thread>(thread);
	}

	interface Listener<TResult> {
		void onLoadFailed(Throwable throwable);

		void onLoaded(Descriptor<TResult> descriptor);

		void onLoadingCanceled();

		void onLoadingStarted();
	}
}
