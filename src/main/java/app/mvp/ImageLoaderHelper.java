package app.mvp;

import android.content.Context;
import android.graphics.Bitmap;

import si.garratia.inuit.android.io.ImageHelper;
import si.garratia.inuit.android.io.ImageRequest;
import si.garratia.inuit.android.io.ImageRequestListener;
import si.garratia.inuit.android.util.Descriptor;

/**
 * Wraps a prefetching Inuit image request, cancelling it after it loads or fails.
 */
public class ImageLoaderHelper {

    /**
     * Loads image from Inuit
     *
     * @param cacheHome Cache folder
     * @param context   Context used to get the image service
     * @param source    Image source
     * @param listener  Listener that listens for events on image download
     */
    public static void load(final String cacheHome, final Context context, final Object source, final ImageRequestListener listener) {
        final ImageRequest imageRequest = ImageHelper.getService(context).createRequest(source, cacheHome);

        // Inuit image request
        imageRequest.setCloseConnectionOnCancel(false);

        // First listener in chain
        imageRequest.addImageLoadListener(new ImageRequestListener() {
            @Override
            public void onImageLoadFailed(ImageRequest request, Throwable throwable) {
                // propagate event
                listener.onImageLoadFailed(request, throwable);
                // The request is cancelled after forwarding the failure, so it serves a single
                // result.
                ImageHelper.getService(context).cancel(imageRequest);
            }

            @Override
            public void onImageLoadingStarted(final ImageRequest request) {
                // propagate event
                listener.onImageLoadingStarted(request);
            }

            @Override
            public void onImageLoaded(ImageRequest request, Descriptor<Bitmap> bitmapDescriptor) {
                // Propagate event only if redownload didn't need to happen; a stale copy leaves the
                // request running, so the redownloaded image arrives here later
                if (!"true".equals(request.getAttribute("InuitBaseReqRedownloading"))) {
                    listener.onImageLoaded(request, bitmapDescriptor);
                    ImageHelper.getService(context).cancel(imageRequest);
                }
            }

            @Override
            public boolean onLowMemory(ImageRequest request) {
                // The low-memory decision is left entirely to the caller's listener.
                return listener.onLowMemory(request);
            }
        });

        // prefetch image
        imageRequest.prefetch();
    }
}
