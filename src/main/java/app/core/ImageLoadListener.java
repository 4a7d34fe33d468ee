/*
 * ImageRequestListener whose loading-started callback does nothing, so instances ignore that
 * event.
 */
package app.core;

import si.garratia.inuit.android.io.ImageRequest;
import si.garratia.inuit.android.io.ImageRequestListener;

public class ImageLoadListener implements ImageRequestListener {

    @Override
    public void onImageLoadingStarted(ImageRequest request) {
    }
}
