package si.garratia.inuit.android.io;

import android.graphics.Bitmap;

import si.garratia.inuit.android.util.Descriptor;

/**
 * What an ImageService needs from the manager that owns the shared caches.
 */
public interface ImageServiceManagerImpl {
	GroupCache<Descriptor<Bitmap>> getMemoryCache();

	ImageRequestHandler getRequestHandler();

	void onLowMemory();
}
