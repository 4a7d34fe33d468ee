/*
 * Manages image requests for one context, found or created through ImageServiceManager, on top of
 * the base service's pending queue and worker threads. execute answers from the memory cache when
 * it can and otherwise queues the request. takeRequest first prefers file-cached requests above
 * LOW priority, and requests in a suspended group stay pending until the group resumes. After
 * processing, an expired file-cache result triggers one redownload with the stale image marked. An
 * out-of-memory failure asks the manager to free memory and retries once before reporting the
 * error.
 */
package si.garratia.inuit.android.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import si.garratia.inuit.android.util.Descriptor;
import si.garratia.inuit.android.util.DescriptorUtil;

public class ImageService extends BaseService<ImageRequest, Bitmap> {

	private static final String TAG4 = "ImageService";

	/**
	 * Marks a request that was already retried after running out of memory, so a second failure is
	 * reported as an error.
	 */
	private static final String RETRIED_ATTRIBUTE = "Inuit-ImgReq-Retried";

	/**
	 * A group with no entry counts as inactive; only an explicit true from resumeGroup or
	 * setActiveGroup lets its requests run.
	 */
	private Map<String, Boolean> groupEnabled = new HashMap<String, Boolean>();

	private GroupCache<Descriptor<Bitmap>> memoryCache;

	private ImageServiceManagerImpl manager;

	static final String PREFETCH_ONLY_ATTRIBUTE = "Inuit-Prefetch-Only";

	@Deprecated
	public ImageService(Context context, ImageServiceManager manager) {
		this(manager);
	}

	/**
	 * Drops bound requests that are no longer valid and lets every other one decide whether to
	 * reload; onMemoryLow runs it on the main looper.
	 */
	private void ensureThreads() {
		Iterator<ImageRequest> iterator = boundRequests.iterator();
		while (iterator.hasNext()) {
			ImageRequest request = iterator.next();
			if (!request.isValid()) {
				iterator.remove();
			} else {
				request.onMemoryLow();
			}
		}
	}

	/**
	 * Get image service based on the best place to hold an instance of the
	 * image service (activity or fragment or...).
	 *
	 * @param context context
	 * @return an instance with which requests can be made
	 */
	public static synchronized ImageService get(Context context) {
		// The class-level lock makes lookup and registration one step, so concurrent calls for the
		// same context cannot each create a service.
		ImageServiceManager manager = ImageServiceManager.getInstance(context);
		ImageService service = manager.get(context);

		if (service == null) {
			service = new ImageService(manager);
			manager.add(context, service);
		}

		return service;
	}

    @Override
    protected int getMaxThreadCount() {
        return 4;
    }

    @Override
	protected synchronized int getPendingSize() {
		int size = 0;
		// Requests in suspended groups are left out of the count.
		for (ImageRequest request : pendingRequests) {
			if (isGroupActive(request)) {
				size++;
			}
		}

		return size;
	}

	@Override
	protected void onDestroy() {
		// Each pending request is removed before it is cancelled.
		Iterator<ImageRequest> iterator = pendingRequests.iterator();
		while (iterator.hasNext()) {
			ImageRequest request = iterator.next();
			iterator.remove();
			request.cancel();
		}
	}

	public void onMemoryLow() {
		// On the main thread ensureThreads runs directly; from any other thread it is posted to
		// the front of the handler queue and the caller blocks until it has run.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			ensureThreads();
		} else {
			final Object lock = new Object();
			final boolean[] done = new boolean[] { true };

			synchronized (lock) {
				// If postAtFrontOfQueue returns false, done[0] becomes false and the loop below
				// does not wait for a runnable that will never run.
				done[0] = handler.postAtFrontOfQueue(new Runnable() {

					@Override
					public void run() {
						try {
							ensureThreads();
						} finally {
							synchronized (lock) {
								done[0] = false;
								lock.notify();
							}
						}
					}
				});

				// waiting while holding the lock so the notification cannot be missed
				while (done[0]) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop keeps waiting until the posted
						// work has finished.
						Log.w(TAG4, "Interrupted while notifying low memory", e);
					}
				}
			}
		}

	}

	public synchronized void resumeGroup(String group) {
		groupEnabled.put(group, true);
		// Posting notifyPending lets requests of the resumed group be picked up.
		handler.post(notifyPending);
	}

	public synchronized void setActiveGroup(String activeGroup) {
		// Every known group other than the active one is suspended, and the active one is resumed,
		// which also registers it if it is new.
		for (String group : groupEnabled.keySet()) {
			if (!group.equals(activeGroup)) {
				suspendGroup(group);
			}
		}

		resumeGroup(activeGroup);
	}

	public synchronized void suspendGroup(String group) {
		groupEnabled.put(group, false);
	}

	public ImageService(final ImageServiceManagerImpl manager) {
		super(manager.getRequestHandler());

		this.memoryCache = manager.getMemoryCache();
		this.manager = manager;
	}

	private boolean isGroupActive(ImageRequest request) {
		String group = request.getGroup();
		// Requests without a group are always active.
		return group == null || Boolean.TRUE.equals(groupEnabled.get(group));
	}

	@Override
	public synchronized void execute(ImageRequest request) {
		Descriptor<Bitmap> data = memoryCache.get(request.getCacheUrl(),
				request.getSizeKey());
		if (data != null) {
            boolean mustRevalidate = Boolean.TRUE.toString()
                    .equals(request.getAttribute(ImageRequest.ATTRIBUTE_MUST_REVALIDATE));
			// A hit is used directly unless the request requires revalidation and the cached
			// bitmap has expired. In that case the expired bitmap is delivered at once, and the
			// in-memory flag makes the handler skip the file cache and download.
			if (!mustRevalidate || !DescriptorUtil.isBitmapCacheExpired(data, request)) {
				// Dequeued before finishing so that loading ends even though the request never
				// entered the queue.
				request.onDequeued();
				request.onRequestFinished(data, null);
				return;
			} else {
				request.onRequestFinished(data, null);
                request.setAttribute(ImageRequest.IN_MEMORY_CACHE_ATTRIBUTE, Boolean.TRUE.toString());
			}
		}

		super.execute(request);
	}

	@Override
	protected ImageRequest onCreateRequest(Object bindTo, String url) {
		return new ImageRequest(this, bindTo, url);
	}

    @Override
    protected LoadResult<ImageRequest, Bitmap> onProcessRequestFinished(
            ImageRequest request, Descriptor<Bitmap> result) {

        boolean redownloading = Boolean
                .valueOf(request.getAttribute(ImageRequest.REDOWNLOADING_ATTRIBUTE));

        // First pass after an expired file-cache hit: the request is marked as redownloading and
        // stale and requeued, and the stale result is still returned below.
        if (Boolean.valueOf(request
                .getAttribute(ImageRequest.CACHE_EXPIRED_ATTRIBUTE))
                && !redownloading) {
            request.setAttribute(ImageRequest.REDOWNLOADING_ATTRIBUTE,
                    Boolean.TRUE.toString());
            request.setAttribute(ImageRequest.STALE_IMAGE_ATTRIBUTE,
                    Boolean.TRUE.toString());
            synchronized (this) {
                addToPendingQueueAndNotify(request);
                handler.post(notifyPending);
            }
        }
        // Second pass, after the redownload: both flags are cleared so a later load starts fresh.
        if (redownloading) {
            request.setAttribute(ImageRequest.CACHE_EXPIRED_ATTRIBUTE,
                    Boolean.FALSE.toString());
            request.setAttribute(ImageRequest.REDOWNLOADING_ATTRIBUTE,
                    Boolean.FALSE.toString());
        }

        return super.onProcessRequestFinished(request, result);
    }

    @Override
	protected LoadResult<ImageRequest, Bitmap> onProcessRequestOutOfMemory(
			ImageRequest request, Throwable t) {
		LoadResult<ImageRequest, Bitmap> result = null;
		try {
			manager.onLowMemory();

			// The first failure requeues the request at HIGH priority and returns a null result,
			// so no error is reported yet; resume() runs in either case.
			if (!Boolean.valueOf(request.getAttribute(RETRIED_ATTRIBUTE))) {
				Log.w(TAG4, "Retrying image download because of OOM");

				request.setAttribute(RETRIED_ATTRIBUTE, String.valueOf(true));

				synchronized (this) {
					request.setPriority(RequestPriority.HIGH);
					pendingRequests.add(request);
					handler.post(notifyPending);
				}
			} else {
				Log.w(TAG4, "OOM " + request + " even after clearing up references", t);

				result = LoadResult.createError(request, t);
			}
		} finally {
			resume();
		}

		return result;
	}

	@Override
	protected ImageRequest peekNextPendingRequest() {
		// Returns the first request in queue order whose group is active, without removing it.
		ImageRequest result = null;
		synchronized (this) {
			for (ImageRequest request : pendingRequests) {
				if (isGroupActive(request)) {
					result = request;
					break;
				}
			}
		}

		return result;
	}

	@Override
	protected synchronized ImageRequest takeRequest() {
		ImageRequest result = null;

		Iterator<ImageRequest> iterator = pendingRequests.iterator();

		while (iterator.hasNext()) {
			ImageRequest request = iterator.next();

			// First pass: take the first request above LOW priority whose group is active and
			// whose file is cached, since it needs no download.
			if (request.getPriority().ordinal() > RequestPriority.LOW
					.ordinal() && isGroupActive(request)
					&& isFileCached(request)) {
				result = request;
				iterator.remove();
				return result;
			}
		}

		iterator = pendingRequests.iterator();

		while (iterator.hasNext()) {
			ImageRequest request = iterator.next();
			if (!isGroupActive(request)) {
				continue;
			}

			// Second pass: only the first active request is considered. If canExecuteRequest
			// rejects it, the loop breaks and null is returned rather than trying later requests.
			if (canExecuteRequest(request)) {
				result = request;
				iterator.remove();
			}

			break;
		}

		return result;
	}

	void reloadByUrl(String url) {
		// Matches are collected under the service lock, and load(true), which calls execute, runs
		// after that lock is released.
		List<ImageRequest> requests = new ArrayList<ImageRequest>();
		synchronized (this) {
			for (ImageRequest request : boundRequests) {
				if (request.isValid() && request.getUrl().equals(url)) {
					requests.add(request);
				}
			}
		}

		for (ImageRequest request : requests) {
			request.load(true);
		}
	}

	private boolean isFileCached(ImageRequest request) {
		// The answer is stored on the request after the first check. An IOException counts as not
		// cached and is not stored, so the lookup is tried again next time.
		Boolean fileCacheExits = request.getFileCacheExists();
		if (fileCacheExits == null) {
			try {
				Descriptor<File> file = requestHandler.getLocalCache(request
						.getFileCacheKey());

				fileCacheExits = (file != null && file.getValue().exists());

				request.setFileCacheExists(fileCacheExits.booleanValue());
			} catch (IOException e) {
				fileCacheExits = false;
			}
		}

		return fileCacheExits;
	}
}
