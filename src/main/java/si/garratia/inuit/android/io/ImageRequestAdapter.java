package si.garratia.inuit.android.io;

import android.graphics.Bitmap;

import si.garratia.inuit.android.util.Descriptor;

/**
 * Only onImageLoaded must be implemented. onLowMemory returns false, so a low-memory event never
 * triggers a reload.
 */
public abstract class ImageRequestAdapter implements ImageRequestListener {

	@Override
	public abstract void onImageLoaded(ImageRequest request,
			Descriptor<Bitmap> data);

	@Override
	public void onImageLoadingStarted(ImageRequest request) {
		// do nothing, override if needed
	}

	@Override
	public void onImageLoadFailed(ImageRequest request, Throwable t) {
		// do nothing, override if needed
	}

	@Override
	public boolean onLowMemory(ImageRequest request) {
		// do nothing, just don't reload the images...
		return false;
	}
}
