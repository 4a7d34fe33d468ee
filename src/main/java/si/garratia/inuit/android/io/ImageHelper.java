package si.garratia.inuit.android.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import si.garratia.inuit.android.util.Descriptor;

/**
 * Utility class that provides easy access for obtaining images from cache and
 * sending request to service for downloading them from remote servers.
 *
 */
public class ImageHelper {

    /**
     * Shared by all requests made through onImageView; requests from onView do not get it.
     */
    private static ImageRequestListener defaultListener = new ImageViewRequestHandler();

	/**
	 * Cancels all pending image requests for given image view.
	 */
	public static void cancelImageRequest(ImageView imageView) {
		ImageService service = ImageService.get(imageView.getContext());
		ImageRequest request = service.getRequestForOwner(imageView);

		if (request != null) {
			request.cancel();
		}
	}

    /**
     * Changes permaneny status for given keys. Note that {@code url} should be
     * fully qualified url of server address.
     *
     * @param context application context.
     * @param keys list of keys for which to change permanent status.
     * @param permanent flag that indicates if caches should be permanent or not.
     */
    public static void changeCachePermanentStatus(Context context, List<String> keys, boolean permanent)
        throws IOException {
        // Null or empty keys do nothing. The service manager gets the original keys, while
        // FileStorage gets file cache keys derived through ImageRequest, since storage is keyed by
        // those.
        if (keys != null && !keys.isEmpty()) {
            List<String> fileKeys = new ArrayList<>(keys.size());

            for (String key : keys) {
                ImageRequest request = new ImageRequest(null, null, key);
                fileKeys.add(request.getFileCacheKey());
            }

            ImageServiceManager serviceManager = ImageServiceManager.getInstance(context);
            serviceManager.updateAll(keys, permanent);
            serviceManager.getFileStorage().changePermanentStatus(fileKeys, permanent);
        }
    }

	/**
	 * Returns list of keys that are marked as peranent. Keys are fully qualified URLs with
     * all headers assigned to caches.
	 */
    public static List<String> getPermanentCacheKeys(Context context) {
        return ImageServiceManager.getInstance(context).getFileStorage().getPermanentKeys();
    }

    public static ImageService getService(Context context) {
		return ImageService.get(context);
	}

	/**
	 * @see ImageHelper#onImageView(ImageView, String, ImageHelperCallback, Object)
	 */
	public static ImageRequest onImageView(ImageView imageView, String url) {
		return onImageView(imageView, url, null, null);
	}

    public static ImageRequest onView(View view, String url) {
        // Reuses the view's current request when the URL matches and cancels it otherwise. Unlike
        // onImageView, no callback and no default listener are attached.
        ImageService service = getService(view.getContext());
        ImageRequest request = service.getRequestForOwner(view);

        if (request != null) {
            if (request.getUrl().equals(url)) {
                // Do nothing, everything is OK
                return request;
            } else {
                // New url, cancel old request
                request.cancel();
            }
        }

        // Create new request
        request = service.createRequest(view, url);
        request.setCloseConnectionOnCancel(false);

        return request;
    }

    public static void refreshImage(Context context, String key) {
        if (key == null) {
            return;
        }

        // A request with no owner exists here only to derive the cache keys for key.
        ImageRequest request = new ImageRequest(null, null, key);
        ImageServiceManager serviceManager = ImageServiceManager.getInstance(context);

        GroupCache<Descriptor<Bitmap>> memoryCache = serviceManager.getMemoryCache();
        if (memoryCache != null) {
            // remove treats its argument as a group, so every memory entry under that URL is
            // dropped.
            memoryCache.remove(request.getCacheUrl());
        }

        FileStorage fileStorage = serviceManager.getFileStorage();
        if (fileStorage != null) {
            // Only the file is deleted; the FileStorage entry stays. IOException is ignored so
            // that services are still notified below.
            try {
                Descriptor<File> fileDescriptor = fileStorage.get(request.getFileCacheKey());

                if (fileDescriptor != null) {
                    File fileValue = fileDescriptor.getValue();
                    if (fileValue != null) {
                        fileValue.delete();
                    }
                }

            } catch (IOException ex) {
                // DO NOTHING
            }
        }

        serviceManager.notifyServices(key);
    }

	public static void setActiveGroup(String group, Context context) {
		ImageService service = getService(context);
		service.setActiveGroup(group);
	}

	/**
	 * Adds scroll events on abs views, so the loader can suspend load for fast scrolling
	 * causing unnecessary unwanted waste of resources.
	 */
	public static void suspendImageLoadingOnScroll(AbsListView view) {
		// setOnScrollListener replaces any listener already on the view. Calling resume ensures
		// loading is not left suspended.
		ImageService service = ImageService.get(view.getContext());
		view.setOnScrollListener(new AbsScrollListener(service));
		service.resume();
	}

	/**
	 * Adds scroll events on abs views, so the loader can suspend load for fast scrolling
	 * causing unnecessary unwanted waste of resources.
	 */
	public static void suspendImageLoadingOnScrollRecyclerView(RecyclerView view) {
		ImageService service = ImageService.get(view.getContext());
		// addOnScrollListener keeps any listeners already registered on the view.
		view.addOnScrollListener(new ScrollPauseListener(service));
		service.resume();
	}

	/**
	 * Creates image request to given url and returns it back so the calling code can
	 * add more listeners, set desired headers for it and register it to be processed.
	 *
	 * @param imageView image view to which to bind the request
	 * @param url url to image
	 * @param callback callback that will be called (can be null).
	 */
	public static <T> ImageRequest onImageView(ImageView imageView, String url, ImageHelperCallback<T> callback, T param) {
		return onImageView(imageView.getContext(), imageView, url, callback, param);
	}

    public static <T> ImageRequest onImageView(Context context, ImageView imageView,
                                               String url, ImageHelperCallback<T> callback, T param) {
        // A request for the same URL is returned untouched, so callback is not called again for
        // it.
        ImageService service = getService(context);
		ImageRequest request = service.getRequestForOwner(imageView);

		if (request != null) {
			if (request.getUrl().equals(url)) {
				// Do nothing, everything is OK
				return request;
			} else {
				// New url, cancel old request
				request.cancel();
			}
		}

		// Create new request
		request = service.createRequest(imageView, url);

		// callback runs before defaultListener is added.
		if (callback != null) {
			callback.onImageRequestCreated(request, param);
		}

        request.addImageLoadListener(defaultListener);
		request.setCloseConnectionOnCancel(false);

		return request;
    }

    /**
     * Interface that can be used to provide callback to {@link ImageHelper#onImageView(ImageView, String, ImageHelperCallback, Object)}
     * call so that listeners can be registered or request can be filtered.
     */
	public interface ImageHelperCallback<T> {
	
		public void onImageRequestCreated(ImageRequest request, T param);
		
	}

	/**
	 * Holds the service weakly so the view's listener does not keep it alive. Events after
	 * collection are ignored.
	 */
	private static class AbsScrollListener implements AbsListView.OnScrollListener {
		private WeakReference<ImageService> serviceRef;

		public AbsScrollListener(ImageService service) {
	        this.serviceRef = new WeakReference<ImageService>(service);
		}

		@Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ImageService service = serviceRef.get();
            if (service == null) {
                return;
            }

            // Any non-idle state, whether touch scroll or fling, suspends loading until the list
            // is idle again.
            switch (scrollState) {
            case SCROLL_STATE_IDLE:
                service.resume();
                break;
            default:
                service.suspend();
            }
        }
    }
	
}
