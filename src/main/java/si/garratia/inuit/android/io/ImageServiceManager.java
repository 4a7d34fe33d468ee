/*
 * Process-wide singleton, built from the application context, that owns the bitmap memory cache,
 * the on-disk bitmap store and one ImageRequestHandler that shares both. The memory cache defaults
 * to a fifth of the maximum heap and the file store to 20 MiB, and system properties can override
 * either size. The list of per-context services comes from ContextServiceRegistry. onLowMemory and
 * notifyServices copy that list under the lock and then call each service outside it.
 */
package si.garratia.inuit.android.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import si.garratia.inuit.android.util.Descriptor;

/**
 * ImageService instances and file and in memory cache is only accessible from
 * this manager.
 */
public class ImageServiceManager extends ContextServiceRegistry<ImageService, ImageRequestHandler>
		implements ImageServiceManagerImpl {
	private static final String TAG = "ImageServiceManager";

	private static ImageServiceManager instance;

	private final FileStorage fileStorage;
	private final GroupCache<Descriptor<Bitmap>> memoryCache;

	private ImageServiceManager(Context context) {
		long maxMemory = Runtime.getRuntime().maxMemory();
		// For example, a 268435456-byte maximum heap gives 53687091 bytes.
		long maxCache = (long) (maxMemory * 0.2);

		String maxMemoryFromSystem = System.getProperty("MaxImageCacheSize");
		if (maxMemoryFromSystem != null) {
			// A property that is not a number makes parseLong throw NumberFormatException, and
			// construction fails.
			maxCache = Long.parseLong(maxMemoryFromSystem);
		}
		memoryCache = new GroupCacheHelper<Descriptor<Bitmap>>(new ImageMemoryCache((int) maxCache));

		// 20 * 1024 * 1024 = 20971520 bytes.
		int maxFileCache = 20 * 1024 * 1024;
		String maxFileCacheFromSetting = System.getProperty("MaxImageFileCacheSize");
		if (maxFileCacheFromSetting != null) {
			maxFileCache = Integer.parseInt(maxFileCacheFromSetting);
		}
		File cacheDir = context.getCacheDir();
		fileStorage = new FileStorage(new File(cacheDir, "bm"), maxFileCache);

		setRequestHandler(new ImageRequestHandler(memoryCache, fileStorage));
	}

	/**
	 * The static lock makes sure only one instance is created even when threads race on the first
	 * call.
	 */
	public static synchronized ImageServiceManager getInstance(Context context) {
		if (instance == null) {
			// Never keep a reference to an Activity!!
			instance = new ImageServiceManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Calling this before any getInstance still creates the manager first.
	 */
	public static void onContextDestroyed(Context context) {
		getInstance(context).contextDestroyed(context);
	}

	FileStorage getFileStorage() {
		return fileStorage;
	}

	@Override
	public synchronized GroupCache<Descriptor<Bitmap>> getMemoryCache() {
		return memoryCache;
	}

	@Override
	public void onLowMemory() {
		List<Pair<WeakReference<Context>, ImageService>> services;
		synchronized (this) {
			// Remove garbage collected services.
			expunge();

			// Create a copy for this iteration if services are added/removed in the mean
			// time.
			services = new ArrayList<Pair<WeakReference<Context>, ImageService>>(ImageServiceManager.this.services);
		}

		for (Pair<WeakReference<Context>, ImageService> pair : services) {
			pair.second.onMemoryLow();
		}
		// Called after every service has handled the low-memory notice; it is only a hint to the
		// runtime.
		System.gc();
	}

	/**
	 * Unlike onLowMemory, this does not call expunge before taking the snapshot.
	 */
	void notifyServices(String url) {
		List<Pair<WeakReference<Context>, ImageService>> services;
		synchronized (this) {
			services = new ArrayList<Pair<WeakReference<Context>, ImageService>>(this.services);
		}
		for (Pair<WeakReference<Context>, ImageService> p : services) {
			p.second.reloadByUrl(url);
		}
	}

}
