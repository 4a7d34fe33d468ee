/*
 * Holds the decode settings for one image (target and maximum size, quality, placeholder and error
 * resource ids, group) and turns changes to them, or to its listener list, into a reloadNeeded
 * flag. The constructor registers the request as its own BaseRequest listener, so the base class's
 * lifecycle callbacks fan out to every ImageRequestListener. load() passes the request to
 * ImageService.execute only when a reload is needed or forced and no load is running. onEnqueued
 * and onDequeued keep a pending counter that decides when loading ends and when onMemoryLow may
 * ask listeners to reload. onRequestFinished hides a failed revalidation once a stale image has
 * already been delivered.
 */
package si.garratia.inuit.android.io;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import si.garratia.inuit.android.util.Descriptor;

public class ImageRequest extends BaseRequest<ImageService, Bitmap>
        implements BaseRequest.Listener<Bitmap> {

    /**
     * Header holding the last modification time of the locally cached file
     */
    public static final String HEADER_LOCAL_FILE_TIME = "LocalFileTime";

    /**
     * Attribute requiring a bitmap from the memory cache to be revalidated
     * once it has expired
     */
    public static final String ATTRIBUTE_MUST_REVALIDATE = "MustRevalidate";

    private static final String TAG3 = "ImageRequest";

    /**
     * Duplicates are rejected in addImageLoadListener; the list is iterated while the request lock
     * is held, so callbacks run under that lock.
     */
    private List<ImageRequestListener> listeners = new ArrayList<ImageRequestListener>();

    /**
     * True from load() or prefetch() until the pending counter drops to zero in onDequeued.
     */
    private boolean loading;

    private ImageQuality quality;

    private int targetWidth;

    private int targetHeight;

    private int maxWidth;

    private int maxHeight;

    /**
     * Starts true so the first load() always executes; the setters and addImageLoadListener set it
     * again only when something actually changes.
     */
    private boolean reloadNeeded = true;

    /**
     * Set once every enqueue has been matched by a dequeue. Only then does onMemoryLow consult the
     * listeners, and while it is set prefetch() does nothing.
     */
    private boolean lowMemory;

    /**
     * Incremented by onEnqueued and decremented by onDequeued; reset to zero each time load() or
     * prefetch() starts a new execution.
     */
    private int pendingCount = 0;

    /**
     * Null means not checked yet; ImageService.isFileCached fills it in lazily and stores the
     * answer.
     */
    private Boolean fileCacheExists;

    /**
     * Becomes true once a stale bitmap has reached the listeners during a redownload, so a later
     * failure is not reported.
     */
    private boolean staleImageShown;

    private int loadingResourceId;

    public String group;

    /**
     * Null until setCacheExpirationTime is called.
     */
    private Long cacheExpirationTime;

    /**
     * Attribute used for checking file cache expire
     */
    public static final String ATT_NEVER_CHECK_FILE_CACHE_EXPIRE_TIME = "InuitImageRequestNeverCheckFileCacheExpire";

    /**
     * Flag determining whether the file cache has expired
     */
    static final String CACHE_EXPIRED_ATTRIBUTE = "InuitBaseReqCacheExpired";

    /**
     * Flag determining whether the request is being downloaded again
     */
    static final String REDOWNLOADING_ATTRIBUTE = "InuitBaseReqRedownloading";

    /**
     * Flag determining whether a stale image has been shown
     */
    static final String STALE_IMAGE_ATTRIBUTE = "InuitImageRequestStaleImage";

    /**
     * Flag determining whether a request should be loaded from in memory cache
     */
    static final String IN_MEMORY_CACHE_ATTRIBUTE = "InMemoryCache";

    public ImageRequest(ImageService service, Object key, String url) {
        super(service, key, url);
        // Routes the base class's onLoaded, onLoadFailed and onLoadingStarted callbacks to this
        // object, which forwards them to each registered listener.
        setListener(this);
    }

    /**
     * Kept for callers that still chain it; it changes no state and only returns this.
     */
    @Deprecated
    public synchronized ImageRequest setForceCaching(boolean forceCaching) {
        return this;
    }

    synchronized void setFileCacheExists(boolean exists) {
        fileCacheExists = exists;
    }

    public synchronized ImageRequest addImageLoadListener(
            ImageRequestListener imageLoadListener) {
        if (!listeners.contains(imageLoadListener)) {
            listeners.add(imageLoadListener);
            // A newly added listener forces the next load() to execute again, so that listener
            // also receives a result.
            reloadNeeded = true;
        }

        return this;
    }

    @Override
    synchronized void onDequeued() {
        super.onDequeued();
        // A memory-cache hit in ImageService.execute calls this without a matching enqueue, so the
        // counter can go from 0 to -1; the <= test still treats that as finished.
        pendingCount--;

        if (pendingCount <= 0) {
            lowMemory = true;
            loading = false;
        }
    }

    @Override
    protected void callServiceChangePriority(RequestPriority priority) {
        service.setRequestPriority(this, priority);
    }

    @Override
    protected boolean cancelInService() {
        return service.cancel(this);
    }

    synchronized Boolean getFileCacheExists() {
        return fileCacheExists;
    }

    synchronized String getCacheUrl() {
        return url;
    }

    /**
     * Lets one URL keep several decoded sizes in the memory cache; for example, target 100x50 with
     * no maximum gives "tW=100_tH=50_mW=0_mH=0".
     */
    synchronized String getSizeKey() {
        return String.format("tW=%d_tH=%d_mW=%d_mH=%d", Integer.valueOf(targetWidth),
                Integer.valueOf(targetHeight), Integer.valueOf(maxWidth), Integer.valueOf(maxHeight));
    }

    @Nullable
    public synchronized Long getCacheExpirationTime() {
        return cacheExpirationTime;
    }

    /**
     * For internal use only. Use this at your own discretion.
     * 
     * @return returns the file object in the local cache if the caching is
     *         enabled and in fact the file exists
     */
    public File getFileCache() {

        // Looks the file up by the request URL and returns null when there is no descriptor, when
        // the file is gone, or when the lookup throws IOException.
        File file = null;
        try {
            final Descriptor<File> localCache = service.getRequestHandler()
                    .getLocalCache(url);
            if (localCache == null) {
                return null;
            }
            final File value = localCache.getValue();
            if (value != null && value.exists()) {
                file = value;
            }

        } catch (IOException e) {
        }
        return file;
    }

    public synchronized String getGroup() {
        return group;
    }

    public synchronized int getLoadingResourceId() {
        return loadingResourceId;
    }

    public synchronized int getMaxHeight() {
        return maxHeight;
    }

    public synchronized int getMaxWidth() {
        return maxWidth;
    }

    public synchronized ImageQuality getQuality() {
        return quality;
    }

    public synchronized int getTargetHeight() {
        return targetHeight;
    }

    public synchronized int getTargetWidth() {
        return targetWidth;
    }

    @Override
    public synchronized boolean isLoading() {
        return loading;
    }

    public synchronized boolean load(boolean force) {
        super.load();

        //remove this, in case it was set before
        attributes.remove(ImageService.PREFETCH_ONLY_ATTRIBUTE);

        // An invalid request only logs and returns false, leaving all loading state untouched.
        if (!isValid()) {
            Log.w(TAG3, "Trying to load an image on a invalid request");
            return false;
        }

        // The return value reports whether a load was wanted, even when one was already running
        // and nothing new was executed.
        boolean overrideLoading = reloadNeeded || force;
        if (overrideLoading && !loading) {
            // Clears the stale marker so stale handling only applies to redownloads that the
            // service starts itself.
            setAttribute(STALE_IMAGE_ATTRIBUTE, Boolean.FALSE.toString());
            pendingCount = 0;
            lowMemory = false;
            staleImageShown = false;
            loading = true;
            // execute may finish at once from the memory cache and call onDequeued and
            // onRequestFinished before it returns. reloadNeeded is cleared afterwards, so such a
            // synchronous result still counts as the reload.
            service.execute(this);
            reloadNeeded = false;
        }

        return overrideLoading;
    }

    @Override
    public void onLoadingCanceled() {
    }

    @Override
    public synchronized void onLoadFailed(Throwable t) {
        // Each callback runs while the request lock is held.
        for (ImageRequestListener listener : listeners) {
            listener.onImageLoadFailed(this, t);
        }
    }

    @Override
    public synchronized void onLoaded(Descriptor<Bitmap> data) {
        for (ImageRequestListener listener : listeners) {
            listener.onImageLoaded(this, data);
        }
    }

    @Override
    public synchronized void onLoadingStarted() {
        for (ImageRequestListener listener : listeners) {
            listener.onImageLoadingStarted(this);
        }
    }

    /**
     * Runs only after a load has fully finished. Every listener is asked, because the call comes
     * before the ||. If, say, two listeners answer false then true, reloadNeeded becomes true and
     * lowMemory false, so later passes skip this request until the next load completes.
     */
    protected synchronized void onMemoryLow() {
        if (!lowMemory) {
            return;
        }

        for (ImageRequestListener listener : listeners) {
            reloadNeeded = listener.onLowMemory(this) || reloadNeeded;
        }

        lowMemory = !reloadNeeded;
    }

    @Override
    protected synchronized void onRequestFinished(Descriptor<Bitmap> data,
                                                  Throwable e) {

        // this is in case that if something goes wrong, the stale image will
        // still be displayed
        if (Boolean.valueOf(getAttribute(STALE_IMAGE_ATTRIBUTE))
                && data != null) {
            staleImageShown = true;
        }
        // in case something went wrong with redownloading but the stale image
        // is shown let's not notify the listeners
        if (data == null && staleImageShown) {
            return;
        }
        super.onRequestFinished(data, e);
    }

    /**
     * Starts loading of a {@link Bitmap} without notifying listeners of the
     * result. The prefetching downloads the image and places it into the cache
     * so that subsequently, the listeners added later on, get the result
     * immediately.
     */
    public synchronized void prefetch() {
        // The prefetch attribute is set after super.load(). ImageRequestHandler then stores the
        // file without decoding or memory-caching it, and load(boolean) removes the attribute
        // again.
        super.load();
        setAttribute(ImageService.PREFETCH_ONLY_ATTRIBUTE, Boolean.TRUE.toString());

        if (lowMemory) {
            return;
        }

        // Unlike load(boolean), this path does not check isValid or reloadNeeded and does not
        // reset the stale flags.
        if (!loading) {
            pendingCount = 0;
            loading = true;
            service.execute(this);
        }
    }

    public synchronized ImageRequest setCacheExpirationTime(long expirationTime) {
        this.cacheExpirationTime = expirationTime;
        return this;
    }

    public synchronized ImageRequest setGroup(String group) {
        this.group = group;
        return this;
    }

    public synchronized ImageRequest setLoadingResourceId(int id) {
        // Setting the same id again keeps the flag as it was; only a different value forces a
        // reload. The other setters follow the same rule.
        reloadNeeded = reloadNeeded || loadingResourceId != id;

        loadingResourceId = id;
        return this;
    }

    public synchronized ImageRequest setMaxSize(int width, int height) {
        reloadNeeded = reloadNeeded || maxWidth != width
                || maxHeight != height;
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public synchronized ImageRequest setQuality(ImageQuality quality) {
        reloadNeeded = reloadNeeded || this.quality != quality;

        this.quality = quality;
        return this;
    }

    public synchronized ImageRequest setTargetSize(int width, int height) {
        reloadNeeded = reloadNeeded || targetWidth != width
                || targetHeight != height;
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    /**
     * Any positive dimension enables sample-size calculation; when all four are zero or negative,
     * the image is decoded at full size.
     */
    public synchronized boolean shouldScaleImage() {
        return targetWidth > 0 || targetHeight > 0 || maxWidth > 0
                || maxHeight > 0;
    }

    @Override
    public String toString() {
        // The identity hash tells apart requests that share one URL.
        return "[url: " + url + ", id:" + System.identityHashCode(this) + ", target width/height: " + targetWidth + "," + targetHeight + "]";
    }

    @Override
    public ImageRequest setErrorResourceId(int id) {
        // The comparison runs under the request lock, and super.setErrorResourceId runs after the
        // lock is released.
        synchronized (this) {
            reloadNeeded = reloadNeeded || errorResourceId != id;
        }
        super.setErrorResourceId(id);
        return this;
    }

    @Override
    synchronized void onEnqueued() {
        super.onEnqueued();
        pendingCount++;
    }

    @Override
    public synchronized boolean load() {
        // A plain load never forces; it executes only when reloadNeeded is set.
        return load(false);
    }
}
