package si.garratia.inuit.android.io;

import android.graphics.Bitmap;

import si.garratia.inuit.android.util.Descriptor;

/**
 * Callbacks of an {@link ImageRequest}. Only the start of loading must be handled; the other
 * callbacks do nothing by default.
 */
public interface ImageRequestListener {
	void onImageLoadingStarted(ImageRequest request);

	default void onImageLoaded(ImageRequest request, Descriptor<Bitmap> data) {
	}

	default void onImageLoadFailed(ImageRequest request, Throwable t) {
	}

	/**
	 * Called when memory runs low after the request has finished.
	 *
	 * @return true if the listener released the image and the request must load again.
	 */
	default boolean onLowMemory(ImageRequest request) {
		return false;
	}
}
